package com.elderex.superb.booster.app;

/**
 * The app's version, as the Application finds it at start.
 */
public class AppVersionInfo {
    /** "app_version.app_build". */
    public static String versionName;
    /** The installed version code. */
    public static int packageVersion;
}
