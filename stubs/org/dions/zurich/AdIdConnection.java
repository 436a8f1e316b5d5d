/* Stand-in for the connection to the advertising-id service: it keeps the binder while bound. */
package org.dions.zurich;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

public class AdIdConnection implements ServiceConnection {
    public final Context context;
    public IBinder service;

    public AdIdConnection(Context context) {
        this.context = context;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = binder;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }
}
