/* Replacement for the maker's prefs helper: values in the named SharedPreferences file. */
package org.interlaken.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefUtils {
    private static SharedPreferences prefs(String file, Context context) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getString(String file, Context context, String key, String def) {
        return prefs(file, context).getString(key, def);
    }

    public static void putString(String file, Context context, String key, String value) {
        prefs(file, context).edit().putString(key, value).apply();
    }

    public static int getInt(String file, Context context, String key, int def) {
        return prefs(file, context).getInt(key, def);
    }

    public static void putInt(String file, Context context, String key, int value) {
        prefs(file, context).edit().putInt(key, value).apply();
    }

    public static void putLong(String file, Context context, String key, long value) {
        prefs(file, context).edit().putLong(key, value).apply();
    }
}
