/*
 * Keeps the process's cleaner in a public static field with its handler. CleanerHandler is a
 * Handler bound to the Looper it is given, and it keeps a Context for its work.
 */
package org.ralvitix.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The cleaner the operator installs; its handler runs on the operator's work thread.
 */
public class GuruCleaner {
    public static GuruCleaner sInstance;
    public Handler handler;

    public GuruCleaner() {
    }

    /** Handler on the operator's work thread. */
    public static class CleanerHandler extends Handler {
        public final Context context;

        public CleanerHandler(Context context, Looper looper) {
            super(looper);
            this.context = context;
        }
    }
}
