/* Replacement for the maker's app helper: the version code of an installed package, or -1. */
package com.turbo.global.utils;

import android.content.Context;

public final class AppUtils {
    public static int getPackageVersion(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }
}
