/* Stand-in for the locker SDK's config: the charging-locker switch, kept as the app's "charging_locker_enable" pref. */
package org.galvalor.sdk.config;

import android.content.Context;

import com.elderex.superb.booster.taskmanager.PrefUtils;

public final class LockerConfig {
    public static final String KEY = "charging_locker_enable";
    private final Context context;

    private LockerConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LockerConfig getInstance(Context context) {
        return new LockerConfig(context);
    }

    public boolean isEnabled() {
        return Boolean.parseBoolean(PrefUtils.getString(context, KEY, "false"));
    }

    public void setEnabled(boolean enabled) {
        PrefUtils.putString(context, KEY, String.valueOf(enabled));
    }
}
