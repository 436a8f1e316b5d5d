/* Replacement for the maker's cloud config: values from the "cloud.prop" asset, else the defaults. */
package com.support;

import android.content.Context;

import org.interlaken.common.env.BasicProp;

public class CloudConfig extends BasicProp {
    private static CloudConfig instance;

    private CloudConfig(Context context) {
        super(context, "cloud.prop");
    }

    public static synchronized CloudConfig getInstance(Context context) {
        if (instance == null) {
            instance = new CloudConfig(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isSceneEnabled() {
        return getInt("scene.enable", 1) == 1;
    }
}
