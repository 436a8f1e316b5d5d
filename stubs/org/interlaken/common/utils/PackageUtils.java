/* Replacement for the maker's package helper: asks the package manager. */
package org.interlaken.common.utils;

import android.content.Context;

public final class PackageUtils {
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
