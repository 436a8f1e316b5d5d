/*
 * Shuts down the running call-show pieces, and writes the UI switch to the shared call-show
 * preferences.
 */
package org.welberia.callshow.module;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.welberia.callshow.gdpr.CallStateListenerHolder;

/**
 * Turns the running call-show parts off and keeps the UI switch. The stored main switch is left
 * as it is, since disable also runs when a start is only put off.
 */
public final class CallShowUiManager {

    /**
     * Stops the protection service and unregisters the call-state listener.
     */
    public static void disable(Context context) {
        // Stopping a service that is not running does nothing, so disable can be called again
        // without harm.
        context.stopService(new Intent(context, CallShowProtectService.class));
        if (CallStateListenerHolder.listener != null) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // LISTEN_NONE drops every subscription of this listener. Any exception, including
                // one from a null TelephonyManager, is swallowed so that disable still returns.
                tm.listen(CallStateListenerHolder.listener, PhoneStateListener.LISTEN_NONE);
            } catch (Exception e) {
            }
        }
    }

    public static void setUiShowEnabled(Context context, boolean enabled) {
        // Written with apply, so the value reaches disk asynchronously.
        SharedPrefsHelper.putBoolean(context, "ap_key_ui_show_enable", enabled);
    }
}
