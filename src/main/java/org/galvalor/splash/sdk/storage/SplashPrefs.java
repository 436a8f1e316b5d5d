/*
 * Static wrappers over named private SharedPreferences files; every method takes the file name
 * first, then the context, key and value or default.
 */
package org.galvalor.splash.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values of the splash window kept in a named prefs file; the file name comes first.
 */
public final class SplashPrefs {
    /**
     * Looks the file up on every call; puts use apply, so the disk write happens in the background
     * while reads in the process see the value at once.
     */
    private static SharedPreferences prefs(String file, Context context) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static long getLong(String file, Context context, String key, long def) {
        return prefs(file, context).getLong(key, def);
    }

    public static void putLong(String file, Context context, String key, long value) {
        prefs(file, context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String file, Context context, String key, boolean def) {
        return prefs(file, context).getBoolean(key, def);
    }

    public static void putBoolean(String file, Context context, String key, boolean value) {
        prefs(file, context).edit().putBoolean(key, value).apply();
    }
}
