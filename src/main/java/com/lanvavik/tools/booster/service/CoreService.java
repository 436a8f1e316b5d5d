/*
 * A service that is started, never bound. It turns the check-update start action into a local
 * broadcast for the update library.
 */
package com.lanvavik.tools.booster.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The app's long-running service (in the monitor process). A "check for update" request
 * (action com.lanvavik.tools.booster.CUGD) is handed to the update library as its local
 * check-update broadcast.
 */
public class CoreService extends Service {
    public static final String ACTION_CHECK_UPDATE = "com.lanvavik.tools.booster.CUGD";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY means the system may restart the service with a null intent, so the null
        // check must stay.
        if (intent != null && ACTION_CHECK_UPDATE.equals(intent.getAction())) {
            // A local broadcast stays within this process; the receiver must be registered with
            // LocalBroadcastManager in the same process.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("org.ralvitix.action.CKUGR"));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses every bind request.
        return null;
    }
}
