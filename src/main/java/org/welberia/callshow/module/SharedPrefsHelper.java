/*
 * Typed wrappers over one preferences file named call_show. Every call fetches the file again
 * instead of keeping a reference to it.
 */
package org.welberia.callshow.module;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The call-show module's stored switches and times. The UI process writes them and the process
 * that starts call show reads them, so each read picks up another process's writes.
 */
public final class SharedPrefsHelper {

    private static SharedPreferences prefs(Context context) {
        // MODE_MULTI_PROCESS makes getSharedPreferences reload the file when another process has
        // changed it.
        return context.getSharedPreferences("call_show", Context.MODE_MULTI_PROCESS);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply returns before the write reaches disk, though the new value is visible in this
        // process at once.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns 0 when the key is unset.
     */
    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
