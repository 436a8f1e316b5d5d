/* Stand-in for the maker's runtime library: one binder for the app, and the delegate it is given. */
package com.ultron.rv3.core;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;

import com.apus.rt.bridge.RtDelegate;

public final class RtManager {
    private static final Binder BINDER = new Binder();
    public static RtDelegate delegate;

    public static IBinder getBinder(Context context) {
        return BINDER;
    }

    public static void setDelegate(RtDelegate rtDelegate) {
        delegate = rtDelegate;
    }
}
