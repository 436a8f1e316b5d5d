/*
 * Stores the Application passed to init in a static field; application stays null until init runs.
 */
package com.elderex.superb.booster.app;

import android.app.Application;

/**
 * App-wide setup run by the Application in every process: it keeps the Application.
 */
public class AppSetup {
    public static Application application;

    public static void init(Application app) {
        application = app;
    }
}
