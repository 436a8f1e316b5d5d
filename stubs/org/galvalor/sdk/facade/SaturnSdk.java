/* Stand-in for the locker SDK's facade: it holds the application context. */
package org.galvalor.sdk.facade;

import android.content.Context;

public final class SaturnSdk {
    public final Context context;

    private SaturnSdk(Context context) {
        this.context = context;
    }

    public static SaturnSdk getInstance(Context context) {
        return new SaturnSdk(context.getApplicationContext());
    }
}
