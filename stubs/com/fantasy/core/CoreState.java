/* Replacement for the maker's consent core: 0 once the user has agreed to the terms, else 1. */
package com.fantasy.core;

import android.content.Context;

public final class CoreState {
    private static final String PREFS = "fantasy_core";

    public static int getState(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("state", 0);
    }

    /** Records the user's answer: 0 agreed, anything else not. */
    public static void setState(Context context, int state) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("state", state).apply();
    }
}
