/* Stand-in for the accessibility monitor library: the user's switch for boosting through the monitor. */
package com.apus.accessibility.monitor;

import android.content.Context;

import com.lanvavik.global.utils.SharedPrefUtils;

public class MonitorConfig {
    private final Context context;

    public MonitorConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isEnabled() {
        return SharedPrefUtils.getBoolean(context, "sp_key_monitor_enable", true);
    }
}
