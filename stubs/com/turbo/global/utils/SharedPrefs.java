/* Replacement for the maker's prefs helper: the same store as the global utils' SharedPrefUtils. */
package com.turbo.global.utils;

import android.content.Context;

import com.lanvavik.global.utils.SharedPrefUtils;

public final class SharedPrefs {
    public static int getInt(Context context, String key, int def) {
        return SharedPrefUtils.getInt(context, key, def);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPrefUtils.putInt(context, key, value);
    }
}
