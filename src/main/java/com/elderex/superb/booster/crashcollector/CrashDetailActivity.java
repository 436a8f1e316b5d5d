/*
 * launchClass is resolved once, when the class initialises, by loading a class by name. It stays
 * null when that class is absent from the app.
 */
package com.elderex.superb.booster.crashcollector;

/**
 * Holds the screen that the crash report's "Start" button opens: by default the app's launcher,
 * looked up by name when the button is first used.
 */
public class CrashDetailActivity {
    public static Class<?> launchClass = launcher();

    private static Class<?> launcher() {
        try {
            return Class.forName("com.lanvavik.tools.booster.ui.BoostMainActivity");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
