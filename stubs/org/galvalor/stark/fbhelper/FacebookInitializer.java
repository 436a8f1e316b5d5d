/* Stand-in for the ad SDK's Facebook start-up: it counts the start-ups; no network is reached. */
package org.galvalor.stark.fbhelper;

import android.content.Context;

public final class FacebookInitializer {
    private static FacebookInitializer instance;
    public int initCount;

    public static synchronized FacebookInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new FacebookInitializer();
        }
        return instance;
    }

    public void init() {
        initCount++;
    }
}
