/* Replacement for the maker's launch checks: whether an entry screen was opened by a proper launch. */
package com.fantasy.manager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public final class LaunchManager {
    private static final String TAG = "LaunchManager";

    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The intent must be there and, when it names a component, name this screen. */
    public static boolean passesIntentCheck(Activity activity, Intent intent, boolean debug, String className) {
        ComponentName component = intent == null ? null : intent.getComponent();
        boolean passes = intent != null && (component == null || className.equals(component.getClassName()));
        if (!passes && debug) {
            Log.d(TAG, "intent check failed for " + className + ": " + intent);
        }
        return passes;
    }

    /** A launcher start of a screen that is not its task's root only brings the running app back. */
    public static boolean passesLaunchCheck(Activity activity, Intent intent, boolean debug, String className) {
        boolean relaunch = !activity.isTaskRoot() && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(intent.getAction());
        if (relaunch && debug) {
            Log.d(TAG, "launch check failed for " + className + ": already running");
        }
        return !relaunch;
    }
}
