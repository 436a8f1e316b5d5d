/*
 * Updates two shared-preference entries each time a boost completes: a running count and the
 * finish time.
 */
package com.lanvavik.tools.booster.utils;

import android.content.Context;

import com.lanvavik.global.utils.SharedPrefUtils;

/**
 * Keeps the record of completed boosts: how many, and when the last one finished.
 */
public class BoostRecords {
    public static final String KEY_COUNT = "sp_key_boost_count";
    public static final String KEY_LAST_TIME = "sp_key_last_boost_time";

    public static void record(Context context) {
        // The count starts from 0 when the key is missing, so the first boost stores 1.
        SharedPrefUtils.putInt(context, KEY_COUNT, SharedPrefUtils.getInt(context, KEY_COUNT, 0) + 1);
        // The time is stored as a string of epoch milliseconds, so readers must parse it back to a
        // number.
        SharedPrefUtils.putString(context, KEY_LAST_TIME, String.valueOf(System.currentTimeMillis()));
    }
}
