/* Stand-in for the locker SDK's monitor: listens for power connected and disconnected. */
package org.galvalor.sdk.batterylocker.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.galvalor.sdk.batterylocker.receiver.BatteryReceiverManager;

public final class BatteryLockerMonitor {
    public static void start(Context context) {
        BatteryReceiverManager manager = BatteryReceiverManager.getInstance(context);
        IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        manager.context.registerReceiver(manager.receiver, filter);
    }
}
