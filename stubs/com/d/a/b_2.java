/* Stand-in for an obfuscated library of the maker (no readable twin): it counts the events it is told of. */
package com.d.a;

import android.content.Context;
import android.util.SparseIntArray;

public final class b_2 {
    private static b_2 instance;
    private final SparseIntArray counts = new SparseIntArray();

    public static synchronized b_2 a(Context context) {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    public synchronized void a(int event) {
        counts.put(event, counts.get(event) + 1);
    }
}
