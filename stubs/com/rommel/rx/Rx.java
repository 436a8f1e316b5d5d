/* Stand-in for the maker's Rx helper library: it keeps the application context. */
package com.rommel.rx;

import android.content.Context;

public final class Rx {
    public static Context context;

    public static void attach(Context context) {
        Rx.context = context;
    }
}
