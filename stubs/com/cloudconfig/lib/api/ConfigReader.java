/* Replacement for the maker's cloud-config reader: values come from the asset FILE.prop; a missing file or key gives the default. */
package com.cloudconfig.lib.api;

import android.content.Context;

import org.interlaken.common.env.BasicProp;

public final class ConfigReader {
    public static float getFloat(Context context, String file, String key, float def) {
        return new BasicProp(context, file + ".prop").getFloat(key, def);
    }
}
