/* Replacement for the maker's service helper: getSystemService that gives null instead of throwing. */
package org.interlaken.common.utils;

import android.content.Context;

public final class ServiceUtils {
    public static Object getSystemService(Context context, String name) {
        try {
            return context.getSystemService(name);
        } catch (Exception e) {
            return null;
        }
    }
}
