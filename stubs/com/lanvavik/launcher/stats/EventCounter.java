/* Stand-in for the maker's event counter: it counts the events it is told of. */
package com.lanvavik.launcher.stats;

import android.content.Context;
import android.util.SparseIntArray;

public final class EventCounter {
    private static EventCounter instance;
    private final SparseIntArray counts = new SparseIntArray();

    public static synchronized EventCounter getInstance(Context context) {
        if (instance == null) {
            instance = new EventCounter();
        }
        return instance;
    }

    public synchronized void count(int event) {
        counts.put(event, counts.get(event) + 1);
    }
}
