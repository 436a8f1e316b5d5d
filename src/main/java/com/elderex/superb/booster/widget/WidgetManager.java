/*
 * A lazily created singleton that holds only the application context, so it never keeps an
 * Activity alive. After release, the next getInstance builds a fresh instance.
 */
package com.elderex.superb.booster.widget;

import android.content.Context;

/**
 * Holds the app context for the result screen's widgets; release drops it when the screen ends.
 */
public class WidgetManager {
    private static WidgetManager instance;
    private Context context;

    private WidgetManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WidgetManager getInstance(Context context) {
        if (instance == null) {
            instance = new WidgetManager(context);
        }
        return instance;
    }

    public void release() {
        // Locking the class object takes the same lock as the static synchronized getInstance. The
        // instance is cleared only when it is this object, so a release on an old, already
        // replaced instance leaves the live one alone.
        synchronized (WidgetManager.class) {
            context = null;
            if (instance == this) {
                instance = null;
            }
        }
    }
}
