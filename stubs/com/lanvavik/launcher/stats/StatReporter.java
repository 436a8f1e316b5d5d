/* Stand-in for the maker's analytics: events are counted in memory and sent nowhere. */
package com.lanvavik.launcher.stats;

import java.util.HashMap;
import java.util.Map;

public final class StatReporter {
    private static final Map<Integer, Integer> COUNTS = new HashMap<>();

    public static synchronized void reportEventCount(int id, int count) {
        Integer old = COUNTS.get(id);
        COUNTS.put(id, (old == null ? 0 : old) + count);
    }

    public static void reportEvent(int id) {
        reportEventCount(id, 1);
    }

    public static void report(int id) {
        reportEventCount(id, 1);
    }

    public static synchronized void setEventCount(int id, int count) {
        COUNTS.put(id, count);
    }

    /** How often an event was reported so far. */
    public static synchronized int getCount(int id) {
        Integer count = COUNTS.get(id);
        return count == null ? 0 : count;
    }
}
