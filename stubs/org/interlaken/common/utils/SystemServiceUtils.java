/* Replacement for the maker's system-service helper, under another name: the same as ServiceUtils. */
package org.interlaken.common.utils;

import android.content.Context;

public final class SystemServiceUtils {
    public static Object getSystemService(Context context, String name) {
        return ServiceUtils.getSystemService(context, name);
    }
}
