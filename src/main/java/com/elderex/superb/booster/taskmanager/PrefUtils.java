/*
 * Opens booster_prefs in multi-process mode on every access and wraps string reads and writes; one
 * static Binder is returned whatever context is passed.
 */
package com.elderex.superb.booster.taskmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;

/**
 * The app's own settings store ("booster_prefs"). The task-manager library's SettingsStore and the
 * locker SDK's LockerConfig write the same keys here. The main process writes it and the monitor
 * process reads it, so each read picks up another process's writes.
 */
public class PrefUtils {
    private static final Binder BINDER = new Binder();

    /** The store's binder, handed out as "cloud_config" through the app's binder provider. */
    public static IBinder getBinder(Context context) {
        // Returns the same Binder object on every call; the context is not used.
        return BINDER;
    }

    private static SharedPreferences prefs(Context context) {
        // The store is opened again on each call, so in multi-process mode a read can reload
        // changes made by another process.
        return context.getSharedPreferences("booster_prefs", Context.MODE_MULTI_PROCESS);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk asynchronously, so a read in another process right afterwards may
        // still see the old value.
        prefs(context).edit().putString(key, value).apply();
    }
}
