/* Stand-in for the update library's check: no update server is reached; the check is recorded in the update prefs. */
package org.ralvitix.util;

import android.content.Context;

public final class UpdateChecker {
    public static void check(Context context, String appKey, int updateStrategy, boolean force) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // version stays empty
        }
        SharedPrefUtils.getSharedPreferencesEditor(context)
                .putLong("sp_key_upd_lat_stp", System.currentTimeMillis())
                .putString("sp_key_upd_local_version", version == null ? "" : version)
                .apply();
    }
}
