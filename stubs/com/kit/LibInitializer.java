/* Stand-in for the maker's kit library start-up: it only remembers the context. */
package com.kit;

import android.content.Context;

public final class LibInitializer {
    public static Context context;

    public static void init(Context context) {
        LibInitializer.context = context.getApplicationContext();
    }
}
