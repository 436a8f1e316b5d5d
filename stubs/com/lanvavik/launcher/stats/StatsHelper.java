/* Stand-in for the maker's analytics, under another name: it counts through StatReporter. */
package com.lanvavik.launcher.stats;

import android.content.Context;

public final class StatsHelper {
    public static void logEvent(Context context, int id) {
        StatReporter.reportEvent(id);
    }

    public static void addEventCount(Context context, int id, int count) {
        StatReporter.reportEventCount(id, count);
    }

    public static void setEventCount(Context context, int id, int count) {
        StatReporter.setEventCount(id, count);
    }
}
