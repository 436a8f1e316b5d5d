/* Replacement for the maker's prop reader: key=value settings from an asset file; a missing file or key gives the default. */
package org.interlaken.common.env;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class BasicProp {
    private final Properties properties = new Properties();

    public BasicProp(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            properties.load(in);
        } catch (Exception e) {
            // No such asset: every key takes its default.
        }
    }

    public String get(String key) {
        return properties.getProperty(key);
    }

    public int getInt(String key, int def) {
        try {
            return Integer.parseInt(get(key).trim());
        } catch (Exception e) {
            return def;
        }
    }

    public long getLong(String key, long def) {
        try {
            return Long.parseLong(get(key).trim());
        } catch (Exception e) {
            return def;
        }
    }

    public float getFloat(String key, float def) {
        try {
            return Float.parseFloat(get(key).trim());
        } catch (Exception e) {
            return def;
        }
    }
}
