/* Stand-in for the update library's prefs helper: one prefs file for its state. */
package org.ralvitix.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("guru_prefs", Context.MODE_PRIVATE);
    }

    public static void setLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static SharedPreferences.Editor getSharedPreferencesEditor(Context context) {
        return prefs(context).edit();
    }
}
