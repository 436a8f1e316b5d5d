/* Stand-in for the scene event logger: events are counted with the app's analytics stand-in. */
package com.support;

import android.os.Bundle;

import com.lanvavik.launcher.stats.StatReporter;

public final class SceneEventLogger {
    public static void log(int eventId, Bundle bundle) {
        StatReporter.report(eventId);
    }

    public static void flush() {
    }
}
