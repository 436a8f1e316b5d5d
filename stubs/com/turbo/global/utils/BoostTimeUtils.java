/* Replacement for the maker's boost timing helper: a new boost is allowed three minutes after the last. */
package com.turbo.global.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class BoostTimeUtils {
    private static final long MIN_GAP = 3 * 60 * 1000L;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("boost_time", Context.MODE_PRIVATE);
    }

    public static boolean isBoostAllowed(Context context) {
        long last = prefs(context).getLong("last_boost", 0L);
        long now = System.currentTimeMillis();
        return now - last > MIN_GAP || now < last;
    }

    /** Records a boost now, with its result (-1 when not known). */
    public static void updateBoostState(Context context, float result) {
        prefs(context).edit().putLong("last_boost", System.currentTimeMillis()).putFloat("last_result", result).apply();
    }
}
