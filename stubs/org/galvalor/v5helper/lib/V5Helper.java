/* Stand-in for the maker's V5 helper: it keeps the property provider the app sets. */
package org.galvalor.v5helper.lib;

import android.content.Context;

public final class V5Helper {
    public static PropertyProvider propertyProvider;

    public interface PropertyProvider {
        String get(Context context, String key, String defaultValue);

        long get(Context context, String key, long defaultValue);

        int get(Context context, String key, int defaultValue);

        double get(Context context, String key, double defaultValue);
    }
}
