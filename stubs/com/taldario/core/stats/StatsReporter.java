/* Stand-in for the maker's analytics: events are counted by the app's analytics stand-in and sent nowhere. */
package com.taldario.core.stats;

import android.content.Context;

import com.lanvavik.launcher.stats.StatReporter;

public final class StatsReporter {
    public static void logEvent(int id) {
        StatReporter.reportEvent(id);
    }

    public static void logEvent(Context context, int id) {
        StatReporter.reportEvent(id);
    }

    public static void logEvent(Context context, int id, int value) {
        StatReporter.reportEvent(id);
    }
}
