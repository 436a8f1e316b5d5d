/*
 * Static entry to the call-show module: a shared ad-provider slot filled from outside, and an init
 * that defers to CallShowManager.
 */
package org.welberia.callshow;

import android.content.Context;

import com.valtaza.ads.ship.CallShowAdProvider;

/**
 * Facade the Application uses to start call show and hand it the ad provider.
 */
public final class CallShow {

    /**
     * The ad provider handed in by the Application.
     */
    public static CallShowAdProvider adProvider;

    /**
     * Starts call show as the module's own start does, with the limit checks in force.
     */
    public static void init(Context context) {
        // PrivacyDialogActivity passes true in this same call after consent is given.
        CallShowManager.startProtectService(context, false);
    }
}
