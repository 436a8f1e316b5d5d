/* Stand-in for the app-lock module's event handler. */
package com.doit.aar.applock;

import android.content.Context;

public class AppLockEventHandler implements AppLockEvents.Handler {
    public AppLockEventHandler(Context context) {
    }

    @Override
    public void onEvent(int id) {
    }
}
