/*
 * Keeps the last call state the phone listener reported, for the app's other code to read.
 * getInstance makes one monitor per application context. If it is asked with a different
 * application context, it builds a new monitor with a new listener, and that listener must be
 * registered again.
 */
package com.lanvavik.tools.booster.call.state;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Tracks the phone's call state through the listener the Application registers.
 */
public class CallStateMonitor {
    private static CallStateMonitor instance;

    public final Context context;
    /**
     * Writes the reported state into callState; nothing else in this class changes that field.
     */
    public final PhoneStateListener listener;
    /** One of TelephonyManager.CALL_STATE_*. */
    public volatile int callState = TelephonyManager.CALL_STATE_IDLE;

    private CallStateMonitor(Context context) {
        this.context = context;
        this.listener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                // callState is volatile because the telephony callback writes it on one thread
                // while other threads read it.
                callState = state;
            }
        };
    }

    public static synchronized CallStateMonitor getInstance(Context context) {
        // Both sides are compared as application contexts, so passing different Activities of the
        // same app returns the same monitor.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new CallStateMonitor(context.getApplicationContext());
        }
        return instance;
    }
}
