/*
 * A static slot for a single click callback, which stays null until the app sets it.
 */
package org.welberia.splash.sdk;

/**
 * Holds what the app wants done when the splash is clicked.
 */
public class SplashManager {
    public static ClickListener clickListener;

    /** Called when the splash is clicked. */
    public interface ClickListener {
        void onClick();
    }
}
