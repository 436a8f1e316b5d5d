/* Replacement for the maker's resource helper: looks app strings up by name. */
package com.turbo.global.utils;

import android.content.Context;

public final class ResourceUtils {
    /** The string resource called name, or null when the app has none. */
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
