/* Stand-in for the app-lock module's binder: one bridge for the app, and the remote end it is given. */
package com.doit.aar.applock;

import android.content.Context;
import android.os.IBinder;

public final class AppLockBinder {
    private static final IAppLockBridge.Stub BRIDGE = new IAppLockBridge.Stub();
    public static IAppLockBridge remote;

    public static IBinder getBinder(Context context) {
        return BRIDGE;
    }

    public static void setRemote(IAppLockBridge bridge) {
        remote = bridge;
    }
}
