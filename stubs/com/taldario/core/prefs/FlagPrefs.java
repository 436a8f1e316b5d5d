/* Stand-in for the maker's shared prefs helper: one-time flags in the "flag_prefs" file. */
package com.taldario.core.prefs;

import android.content.Context;

public final class FlagPrefs {
    public static boolean getBoolean(Context context, String key, boolean def) {
        return context.getSharedPreferences("flag_prefs", Context.MODE_PRIVATE).getBoolean(key, def);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences("flag_prefs", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
