/* Stand-in for the maker's analytics, under another name: it counts through StatReporter; the context may be null. */
package com.lanvavik.launcher.stats;

import android.content.Context;

public final class StatsLogger {
    public static void log(Context context, int id, int count) {
        StatReporter.reportEventCount(id, count);
    }
}
