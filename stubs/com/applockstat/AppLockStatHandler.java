/* Stand-in for the app-lock stat handler: events are counted with the app's analytics stand-in. */
package com.applockstat;

import android.content.Context;

import com.doit.aar.applock.AppLockEvents;
import com.lanvavik.launcher.stats.StatReporter;

public class AppLockStatHandler implements AppLockEvents.Handler {
    public AppLockStatHandler(Context context) {
    }

    @Override
    public void onEvent(int id) {
        StatReporter.report(id);
    }
}
