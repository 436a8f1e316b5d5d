/* Stand-in for the locker SDK's battery-locker config: the settings button, icon and stat listener the app gives it. */
package org.galvalor.sdk.batterylocker.core;

import org.galvalor.sdk.callback.ClickListener;
import org.galvalor.sdk.stat.StatListener;

public class BatteryLockerConfig {
    public static BatteryLockerConfig instance;

    public final ClickListener settingsListener;
    public final int iconRes;
    public final StatListener statListener;

    public BatteryLockerConfig(Builder builder) {
        settingsListener = builder.settingsListener;
        iconRes = builder.iconRes;
        statListener = builder.statListener;
    }

    public static class Builder {
        public ClickListener settingsListener;
        public int iconRes;
        public StatListener statListener;
    }
}
