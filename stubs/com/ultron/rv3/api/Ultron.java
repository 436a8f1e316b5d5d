/* Replacement for the root library: finds an su binary and whether root is granted to this app. */
package com.ultron.rv3.api;

import android.content.Context;

import com.ultron.rv3.core.UltronManager;

import java.io.File;

public final class Ultron {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su", "/su/bin/su"};
    private static UltronManager manager;

    public static synchronized UltronManager getManager(Context context) {
        if (manager == null) {
            manager = new UltronManager();
        }
        return manager;
    }

    public static boolean isDeviceRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasRootAccess(Context context, UltronManager manager) {
        return manager != null && isDeviceRooted() && manager.isRootGranted();
    }
}
