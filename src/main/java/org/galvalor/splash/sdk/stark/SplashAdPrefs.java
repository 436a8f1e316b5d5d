/*
 * Reads and writes long values in one private prefs file for the splash ad code.
 */
package org.galvalor.splash.sdk.stark;

import android.content.Context;

/**
 * Prefs of the splash ads, shared by both caches.
 */
final class SplashAdPrefs {
    private static final String FILE = "splash_ad_prefs";

    static void putLong(Context context, String key, long value) {
        // apply() writes to disk in the background, while reads in the same process see the new
        // value at once.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    static long getLong(Context context, String key) {
        // A key never written reads as 0.
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getLong(key, 0L);
    }
}
