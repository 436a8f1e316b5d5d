/*
 * Exposes the key-value settings from notify_clean.prop through one lazily created, process-wide
 * instance.
 */
package com.valtaza.ads.notifyclean;

import android.content.Context;

import org.interlaken.common.env.BasicProp;

/**
 * Settings of the notify-clean card, read from notify_clean.prop; a missing key gives the default.
 */
final class NotifyCleanConfig extends BasicProp {
    private static NotifyCleanConfig instance;

    private NotifyCleanConfig(Context context) {
        super(context, "notify_clean.prop");
    }

    static synchronized NotifyCleanConfig getInstance(Context context) {
        if (instance == null) {
            // Built on the application context, so the shared instance keeps no activity alive.
            instance = new NotifyCleanConfig(context.getApplicationContext());
        }
        return instance;
    }
}
