/* Replacement for the maker's global switches prefs ("global_prefs"). */
package com.turbo.global.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class GlobalPrefs {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("global_prefs", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
