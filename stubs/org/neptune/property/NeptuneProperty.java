/* Replacement for the maker's property reader: values from the "neptune.prop" asset, else the defaults. */
package org.neptune.property;

import android.content.Context;

import org.interlaken.common.env.BasicProp;

public final class NeptuneProperty {
    private static BasicProp prop(Context context) {
        return new BasicProp(context, "neptune.prop");
    }

    public static String get(Context context, String key, String def) {
        String value = prop(context).get(key);
        return value == null ? def : value;
    }

    public static long get(Context context, String key, long def) {
        return prop(context).getLong(key, def);
    }

    public static int get(Context context, String key, int def) {
        return prop(context).getInt(key, def);
    }

    public static double get(Context context, String key, double def) {
        try {
            return Double.parseDouble(prop(context).get(key).trim());
        } catch (Exception e) {
            return def;
        }
    }
}
