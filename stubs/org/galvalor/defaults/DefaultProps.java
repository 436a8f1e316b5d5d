/* Replacement for the maker's built-in defaults: values from the asset defaults.prop; a missing key gives null. */
package org.galvalor.defaults;

import android.content.Context;

import org.interlaken.common.env.BasicProp;

public final class DefaultProps extends BasicProp {
    private static DefaultProps instance;

    private DefaultProps(Context context) {
        super(context, "defaults.prop");
    }

    public static synchronized DefaultProps getInstance(Context context) {
        if (instance == null) {
            instance = new DefaultProps(context.getApplicationContext());
        }
        return instance;
    }
}
