/*
 * Forwards a splash event id to the stats logger with a value of 1.
 */
package org.galvalor.splash.sdk.report;

import android.content.Context;

import com.lanvavik.launcher.stats.StatsLogger;

/**
 * Reports splash-window events (12 request sent, 13 response ok) to the app's analytics.
 */
public final class SplashReporter {
    public static void scheduleReport(Context context, int id) {
        StatsLogger.log(context, id, 1);
    }
}
