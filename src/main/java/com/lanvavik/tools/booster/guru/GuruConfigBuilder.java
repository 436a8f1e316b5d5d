/*
 * Each call to build returns a new settings object. It names GuruCleaner as the cleaner class,
 * turns the handler on and uses "guru" as the storage directory name.
 */
package com.lanvavik.tools.booster.guru;

import android.content.Context;

import org.ralvitix.core.GuruSettings;
import org.ralvitix.openapi.GuruCleaner;

/**
 * Builds the update library's settings: its cleaner, with a handler, and its storage dir.
 */
public class GuruConfigBuilder {
    public GuruConfigBuilder(Context context) {
    }

    public GuruSettings build() {
        GuruSettings settings = new GuruSettings();
        settings.cleanerClass = GuruCleaner.class;
        settings.handlerEnabled = true;
        settings.storageDir = "guru";
        return settings;
    }
}
