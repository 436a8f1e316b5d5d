/*
 * Backs the update operator's store with the private "guru_store" preferences file.
 */
package com.lanvavik.tools.booster.guru;

import android.content.Context;
import android.content.SharedPreferences;

import org.ralvitix.openapi.OperatorConfig;

/**
 * Keeps the update operator's data in the "guru_store" prefs.
 */
public class GuruStore implements OperatorConfig.Store {
    private final SharedPreferences prefs;

    public GuruStore(Context context) {
        prefs = context.getSharedPreferences("guru_store", Context.MODE_PRIVATE);
    }

    @Override
    public void clear() {
        // Removes every key in that file. apply updates memory at once and writes to disk in the
        // background.
        prefs.edit().clear().apply();
    }
}
