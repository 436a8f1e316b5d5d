/* Stand-in for the maker's framework: holds the context the framework works with. */
package com.taldario.fw.core;

import android.content.Context;

public final class FwManager {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
