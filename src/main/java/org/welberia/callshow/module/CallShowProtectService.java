/*
 * Re-runs CallShowManager.updateCallStateListener on every start, and refuses binding by returning
 * null.
 */
package org.welberia.callshow.module;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.welberia.callshow.CallShowManager;

/**
 * Keeps call show running. Each start registers or unregisters the call-state handling on the
 * main thread.
 */
public class CallShowProtectService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CallShowManager.updateCallStateListener(this);
        // The system restarts the service after killing it. Because the intent is never read, the
        // null intent of such a restart causes no problem.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
