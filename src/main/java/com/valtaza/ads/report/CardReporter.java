/*
 * Keeps an in-memory click count per card position, shared across the process and guarded by the
 * class lock.
 */
package com.valtaza.ads.report;

import android.util.SparseIntArray;

/**
 * Counts card clicks by the card's position in the flow.
 */
public class CardReporter {
    private static final SparseIntArray CLICKS = new SparseIntArray();

    public static synchronized void report(int position) {
        // Missing positions read as 0, so the first click stores 1.
        CLICKS.put(position, CLICKS.get(position) + 1);
    }

    public static synchronized int getClicks(int position) {
        return CLICKS.get(position);
    }
}
