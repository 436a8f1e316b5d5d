/* Replacement for the maker's client-id helper: the id kept in the "client_id" prefs. */
package org.interlaken.common.utils;

import android.content.Context;

public final class ClientIdUtils {
    private static final String KEY = "client_id";

    public static String getClientId(Context context, String def) {
        return context.getSharedPreferences("client_id", Context.MODE_PRIVATE).getString(KEY, def);
    }

    public static void setClientId(Context context, String id) {
        context.getSharedPreferences("client_id", Context.MODE_PRIVATE).edit().putString(KEY, id).apply();
    }
}
