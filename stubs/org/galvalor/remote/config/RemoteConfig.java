/*
 * Replacement for the maker's remote-config client. No server is reached: values are the ones
 * stored under their keys in the "remote_config" prefs (put), else the caller's default.
 */
package org.galvalor.remote.config;

import android.content.Context;
import android.content.SharedPreferences;

public class RemoteConfig {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("remote_config", Context.MODE_PRIVATE);
    }

    /** Stores a remote value, as a fetch from the server would. */
    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public String getString(Context context, String key1, String key2, String def) {
        return getString(context, key1, getString(context, key2, def));
    }

    public int getInt(Context context, String key, int def) {
        try {
            return Integer.parseInt(getString(context, key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public long getLong(Context context, String key, long def) {
        try {
            return Long.parseLong(getString(context, key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public float getFloat(Context context, String key, float def) {
        try {
            return Float.parseFloat(getString(context, key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
