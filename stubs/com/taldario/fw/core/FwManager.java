/* Stand-in for the maker's floating-window library start-up: it keeps the context. */
package com.taldario.fw.core;

import android.content.Context;

public final class FwManager {
    public static Context context;

    public static void init(Context context) {
        FwManager.context = context;
    }
}
