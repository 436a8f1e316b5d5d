/* Stand-in for the ship library's config: the app's ad providers. */
package org.galvalor.ship;

import com.valtaza.ads.ship.AppExitAdProvider;
import com.valtaza.ads.ship.BatteryAdProvider;
import com.valtaza.ads.ship.CallShowAdProvider;
import com.valtaza.ads.ship.NotifyAdProvider;
import com.valtaza.ads.ship.ScreenAdProvider;

public final class ShipConfig {
    private static final ShipConfig INSTANCE = new ShipConfig();
    public ScreenAdProvider screenAdProvider;
    public BatteryAdProvider batteryAdProvider;
    public NotifyAdProvider notifyAdProvider;
    public AppExitAdProvider appExitAdProvider;
    public CallShowAdProvider callShowAdProvider;

    public static ShipConfig getInstance() {
        return INSTANCE;
    }
}
