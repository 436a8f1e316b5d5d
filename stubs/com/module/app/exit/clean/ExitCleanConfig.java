/* Replacement for the exit-clean module's switch, kept in the "exit_clean" prefs (default on). */
package com.module.app.exit.clean;

import android.content.Context;

public final class ExitCleanConfig {
    private static final String KEY = "exit_clean_enable";

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences("exit_clean", Context.MODE_PRIVATE).getBoolean(KEY, true);
    }

    public static void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("exit_clean", Context.MODE_PRIVATE).edit().putBoolean(KEY, enabled).apply();
    }
}
