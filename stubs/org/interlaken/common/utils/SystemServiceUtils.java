/* Replacement for the maker's system-service helper: Context.getSystemService that gives null instead of throwing. */
package org.interlaken.common.utils;

import android.content.Context;

public final class SystemServiceUtils {
    public static Object getSystemService(Context context, String name) {
        try {
            return context.getSystemService(name);
        } catch (Exception e) {
            return null;
        }
    }
}
