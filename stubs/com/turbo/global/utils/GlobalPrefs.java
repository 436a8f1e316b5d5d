/* Replacement for the maker's global switches prefs: the same store as the global utils' SharedPrefUtils. */
package com.turbo.global.utils;

import android.content.Context;

import com.lanvavik.global.utils.SharedPrefUtils;

public final class GlobalPrefs {
    public static boolean getBoolean(Context context, String key, boolean def) {
        return SharedPrefUtils.getBoolean(context, key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPrefUtils.putBoolean(context, key, value);
    }
}
