/*
 * Turns byte counts into short size strings and shows toasts through the application context; the
 * two parts share no state.
 */
package com.lanvavik.tools.booster.util;

import android.content.Context;
import android.widget.Toast;

import java.util.Locale;

/** Human-readable sizes, and the app's short toasts. */
public class FileSizeFormatter {
    /**
     * Indexed by how many times the value was divided by 1024; TB is the last unit, so larger
     * values stay in TB with a number of 1024 or more.
     */
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /** For example 1536 gives "1.50KB" and 512 gives "512B". */
    public static String format(long bytes) {
        // Below 1024 the count is printed as a whole number with no decimals.
        if (bytes < 1024) {
            return bytes + UNITS[0];
        }
        double size = bytes;
        int unit = 0;
        // Example: 1048576 is divided twice, giving 1.00 and MB.
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal point a dot whatever the device language.
        return String.format(Locale.US, "%.2f%s", size, UNITS[unit]);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }

    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }
}
