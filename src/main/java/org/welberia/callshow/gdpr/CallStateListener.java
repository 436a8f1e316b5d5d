/*
 * Watches telephony call states and opens the privacy dialog each time the state returns to idle
 * from ringing or off-hook.
 */
package org.welberia.callshow.gdpr;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Registered while the call-show consent is missing: when a call ends, it offers the privacy
 * dialog. Must be constructed on a thread with a Looper.
 */
public class CallStateListener extends PhoneStateListener {

    private final Context context;
    /**
     * Starts as idle, so the idle state delivered at registration is no call ending.
     */
    private int lastState = TelephonyManager.CALL_STATE_IDLE;

    public CallStateListener(Context context) {
        // Keeps only the application context, so the listener does not hold an Activity alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        // Ringing followed by idle, such as a missed call, also counts as an ending, just as
        // off-hook followed by idle does.
        if (state == TelephonyManager.CALL_STATE_IDLE && lastState != TelephonyManager.CALL_STATE_IDLE) {
            PrivacyHelper.showPrivacyDialog(context);
        }
        lastState = state;
    }
}
