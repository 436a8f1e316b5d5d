/* Stand-in for the accessibility monitor library: whether its service is switched on, and where to switch it on. */
package com.apus.accessibility.monitor;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public final class AccessibilityUtils {
    /** True when the system lists one of this app's accessibility services as enabled. */
    public static boolean isServiceEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return enabled != null && enabled.contains(context.getPackageName() + "/");
    }

    /** Every supported system version (API 21 and later) has accessibility services. */
    public static boolean isSupported() {
        return true;
    }

    public static Intent getSettingsIntent() {
        return new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
    }
}
