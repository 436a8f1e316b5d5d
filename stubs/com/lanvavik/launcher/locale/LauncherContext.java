/* Stand-in for the launcher library's context holder. */
package com.lanvavik.launcher.locale;

import android.content.Context;

public final class LauncherContext {
    public static Context context;
}
