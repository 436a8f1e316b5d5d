package com.lanvavik.tools.booster.app;

/**
 * Facts about this build of the app.
 */
public class AppInfo {
    /** The build that the main screen records on the first run (pref "install_build"). */
    public static String BUILD_NAME = "1.0.0-release";
}
