/* Stand-in for the maker's global utils library: the booster's own settings and its launch record. */
package com.lanvavik.global.utils;

import android.content.Context;

public final class BoostPrefs {
    /** The main screen lists the scanned apps unless the user turned automatic boosting off. */
    public static boolean isAutoBoostEnabled(Context context) {
        return SharedPrefUtils.getBoolean(context, "sp_key_auto_boost_enable", true);
    }

    public static void saveCpuTemp(Context context, float temp) {
        SharedPrefUtils.putString(context, "sp_key_last_cpu_temp", String.valueOf(temp));
        SharedPrefUtils.putString(context, "sp_key_last_cpu_temp_time", String.valueOf(System.currentTimeMillis()));
    }

    /** Records a launch from a notification or shortcut: its time and the count so far. */
    public static void handleLaunch(Context context) {
        SharedPrefUtils.putInt(context, "sp_key_outer_launch_count", SharedPrefUtils.getInt(context, "sp_key_outer_launch_count", 0) + 1);
        SharedPrefUtils.putString(context, "sp_key_outer_launch_time", String.valueOf(System.currentTimeMillis()));
    }
}
