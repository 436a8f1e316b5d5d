/*
 * Opens the app's launcher screen in a fresh task. If the package has no launch intent, it does
 * nothing.
 */
package com.lanvavik.tools.booster.ui;

import android.content.Context;
import android.content.Intent;

/**
 * Restarts the app's screens: the launcher screen opens in a fresh task, which closes the old one.
 */
public class AppRestarter {
    public static void restart(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // CLEAR_TASK works only together with NEW_TASK. It clears the existing task, so only
            // the new launcher screen remains.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
