/* Replacement for the maker's prop helper: a prop value, or the default when it is missing or empty. */
package org.galvalor.prop;

import android.text.TextUtils;

import org.interlaken.common.env.BasicProp;

public final class PropReader {
    public static String getString(BasicProp prop, String key, String def) {
        String value = prop.get(key);
        return TextUtils.isEmpty(value) ? def : value;
    }
}
