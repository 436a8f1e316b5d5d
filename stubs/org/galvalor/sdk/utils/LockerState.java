/* Stand-in for the locker SDK's state helper: reads the one charging-locker flag. */
package org.galvalor.sdk.utils;

import android.content.Context;

import org.galvalor.sdk.config.LockerConfig;

public final class LockerState {
    public static boolean isEnabled(Context context) {
        return LockerConfig.getInstance(context).isEnabled();
    }
}
