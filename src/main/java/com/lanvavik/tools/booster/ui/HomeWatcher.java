/*
 * Listens for the system-dialogs-closed broadcast and maps its "reason" extra to the listener's
 * two methods; any other reason is ignored. start and stop use the registered flag, so repeated
 * calls do nothing; unregistering a receiver that is not registered would throw. Broadcasts that
 * arrive before setListener are dropped.
 */
package com.lanvavik.tools.booster.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Tells its listener when the Home key is pressed ("homekey") or long-pressed ("recentapps"), as
 * the system reports it when it closes the system dialogs.
 */
public class HomeWatcher {
    private final Context context;
    private Listener listener;
    private boolean registered;

    /**
     * The receiver is created once per watcher, so stop unregisters the very object that start
     * registered.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            if (listener == null || reason == null) {
                return;
            }
            if (reason.equals("homekey")) {
                listener.onHomePressed();
            } else if (reason.equals("recentapps")) {
                listener.onHomeLongPressed();
            }
        }
    };

    public HomeWatcher(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        if (!registered) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            // The flag argument of registerReceiver exists only from API 33 (TIRAMISU); older
            // versions use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
            registered = true;
        }
    }

    public void stop() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    /**
     * Both callbacks run on the main thread, where the system delivers registered broadcasts.
     */
    public interface Listener {
        void onHomePressed();

        void onHomeLongPressed();
    }
}
