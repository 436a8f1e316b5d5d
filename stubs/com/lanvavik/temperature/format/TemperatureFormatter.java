/* Replacement for the maker's temperature formatter: degrees Celsius with one decimal, e.g. "1.5°C". */
package com.lanvavik.temperature.format;

import android.content.Context;

import java.util.Locale;

public final class TemperatureFormatter {
    public static String format(Context context, float degrees) {
        return String.format(Locale.getDefault(), "%.1f\u00B0C", degrees);
    }
}
