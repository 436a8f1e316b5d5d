/* Replacement for the maker's cloud config: values from the "cloud.prop" asset, else the defaults. */
package com.support;

import android.content.Context;

import org.interlaken.common.env.BasicProp;

public class CloudConfig extends BasicProp {
    private CloudConfig(Context context) {
        super(context, "cloud.prop");
    }

    public static CloudConfig getInstance(Context context) {
        return new CloudConfig(context.getApplicationContext());
    }

    public boolean isSceneEnabled() {
        return getInt("scene.enable", 1) == 1;
    }
}
