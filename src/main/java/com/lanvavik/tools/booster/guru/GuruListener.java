/*
 * Forwards each stat id from the update operator to StatReporter, with the id unchanged.
 */
package com.lanvavik.tools.booster.guru;

import android.content.Context;

import com.lanvavik.launcher.stats.StatReporter;

import org.ralvitix.openapi.OperatorConfig;

/**
 * Passes the update operator's stat events to the app's analytics.
 */
public class GuruListener implements OperatorConfig.Listener {
    public GuruListener(Context context) {
    }

    @Override
    public void onStat(int id) {
        StatReporter.report(id);
    }
}
