/* Stand-in for the interstitial-ad SDK's analytics: counts the reported events and sends nothing. */
package org.galvalor.stark.interstitial.stats;

import android.os.Bundle;

import com.lanvavik.launcher.stats.StatReporter;

public final class StatsReporter {
    private static final StatsReporter INSTANCE = new StatsReporter();

    public static StatsReporter getInstance() {
        return INSTANCE;
    }

    public void report(Bundle extras, int id) {
        StatReporter.reportEvent(id);
    }
}
