/* Replacement for the maker's accessibility cleaner library: the cleaner counts as enabled when the app's accessibility service is on. */
package com.ultron.rv3.api;

import android.content.Context;
import android.provider.Settings;

import com.ultron.rv3.model.Cleaner;

public final class CleanManager {
    public static Cleaner getCleaner(Context context) {
        return new Cleaner(context.getPackageName());
    }

    public static boolean isCleanerEnabled(Context context, Cleaner cleaner) {
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return cleaner != null && services != null && services.contains(cleaner.packageName + "/");
    }
}
