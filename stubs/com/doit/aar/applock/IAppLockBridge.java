/* Stand-in for the app-lock module's binder interface. */
package com.doit.aar.applock;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IAppLockBridge extends IInterface {
    String DESCRIPTOR = "com.doit.aar.applock.IAppLockBridge";

    class Stub extends Binder implements IAppLockBridge {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAppLockBridge asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAppLockBridge ? (IAppLockBridge) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
