/* Stand-in for the maker's temperature library: formats a Celsius reading. */
package com.lanvavik.temperature.utils;

import android.content.Context;

import java.util.Locale;

public final class TemperatureUtils {
    public static String format(Context context, float temp, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f\u00b0C", temp);
    }
}
