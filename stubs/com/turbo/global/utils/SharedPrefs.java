/* Replacement for the maker's prefs helper ("global_shared_prefs"). */
package com.turbo.global.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefs {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("global_shared_prefs", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
