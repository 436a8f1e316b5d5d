/* Stand-in for the locker SDK's facade: it holds the application context. */
package org.galvalor.sdk.facade;

import android.content.Context;

public final class SaturnSdk {
    private static SaturnSdk instance;
    public final Context context;

    private SaturnSdk(Context context) {
        this.context = context;
    }

    public static synchronized SaturnSdk getInstance(Context context) {
        if (instance == null) {
            instance = new SaturnSdk(context.getApplicationContext());
        }
        return instance;
    }
}
