/* Stand-in for the maker's shared prefs helper: boolean values in the "core_prefs" file. */
package com.taldario.core.prefs;

import android.content.Context;

public final class PrefsUtils {
    public static boolean getBoolean(Context context, String key, boolean def) {
        return context.getSharedPreferences("core_prefs", Context.MODE_PRIVATE).getBoolean(key, def);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences("core_prefs", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
