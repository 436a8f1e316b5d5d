/* Replacement for the maker's consent core: the state a launch checks, 0 to go on. */
package com.fantasy.core;

import android.content.Context;

public final class CoreUtils {
    public static int checkState(Context context) {
        return CoreState.getState(context);
    }
}
