/* Stand-in for the ship (ads at system moments) library: its process flags, module switches and screen receiver. */
package org.galvalor.ship;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ShipManager {
    public static Context context;
    public static ShipManager instance;

    public String processName;
    public boolean mainProcess;
    public boolean monitorProcess;
    public boolean sceneEnabled;
    public boolean batteryEnabled;
    public boolean appExitEnabled;
    public boolean callShowEnabled;
    /** The last screen action received. */
    public String lastScreenAction;

    public final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            lastScreenAction = intent.getAction();
        }
    };

    public static synchronized ShipManager getInstance(Context ctx) {
        context = ctx.getApplicationContext();
        if (instance == null) {
            instance = new ShipManager();
        }
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null && context != null;
    }

    public static Context getContext() {
        return context;
    }
}
