/* Stand-in for the exit-clean library: it keeps the app context and cleans nothing on exit. */
package com.apus.appexit.core;

import android.content.Context;

public final class AppExitGuard {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
