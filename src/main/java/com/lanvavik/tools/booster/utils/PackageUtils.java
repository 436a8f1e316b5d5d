/*
 * Wraps the package manager's installed-package query so any failure yields null instead of an
 * exception; callers must check for null.
 */
package com.lanvavik.tools.booster.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

/**
 * Package queries.
 */
public class PackageUtils {
    /** The installed packages, or null when the package manager fails. */
    public static List<PackageInfo> getInstalledPackages(Context context) {
        try {
            // Flag 0 asks for basic package data only, with no extra fields such as activities or
            // permissions.
            return context.getPackageManager().getInstalledPackages(0);
        } catch (Exception e) {
            return null;
        }
    }
}
