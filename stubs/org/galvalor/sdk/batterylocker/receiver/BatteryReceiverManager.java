/* Stand-in for the locker SDK's power receiver: opens the charging lock screen on power connected. */
package org.galvalor.sdk.batterylocker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldario.battery.BatteryManager;
import com.taldario.battery.LockerActivity;

import org.galvalor.sdk.utils.LockerState;

/**
 * Tells each power change to BatteryManager and, on power connected while the charging-locker
 * switch is on and no lock screen shows, opens the charging lock screen.
 */
public final class BatteryReceiverManager {
    private static BatteryReceiverManager instance;
    public Context context;
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            boolean connected = Intent.ACTION_POWER_CONNECTED.equals(intent.getAction());
            BatteryManager.getInstance(ctx).onPowerChanged(connected);
            if (connected && LockerState.isEnabled(ctx) && !BatteryManager.getInstance(ctx).isLockerShowing()) {
                ctx.startActivity(new Intent(ctx, LockerActivity.class).putExtra("entry_from", 1)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    };

    public static synchronized BatteryReceiverManager getInstance(Context context) {
        // One manager per application.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new BatteryReceiverManager();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }
}
