/* Replacement for the maker's consent library: consent granted per module and feature, kept in prefs. */
package com.fantasy.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

public final class ConsentChecker {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("fantasy_consent", Context.MODE_PRIVATE);
    }

    /** True only when every feature of the module has been granted. */
    public static boolean isGranted(Context context, String module, List<String> features) {
        SharedPreferences prefs = prefs(context);
        if (features == null || features.isEmpty()) {
            return prefs.getBoolean(module, false);
        }
        for (String feature : features) {
            if (!prefs.getBoolean(module + "/" + feature, false)) {
                return false;
            }
        }
        return true;
    }

    /** Records the user's grant of the module's features. */
    public static void grant(Context context, String module, List<String> features) {
        SharedPreferences.Editor editor = prefs(context).edit().putBoolean(module, true);
        if (features != null) {
            for (String feature : features) {
                editor.putBoolean(module + "/" + feature, true);
            }
        }
        editor.apply();
    }
}
