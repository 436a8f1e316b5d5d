/*
 * Reads single lines of /proc/meminfo to get total and available memory in kilobytes, and wraps
 * dialog show and dismiss so they are skipped when they would do nothing and swallow runtime
 * errors.
 */
package com.lanvavik.tools.booster.utils;

import android.app.Dialog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Memory totals from /proc/meminfo, in KB like the scanner's sizes, and null-safe dialog calls.
 */
public class BoostUtils {
    public static long getTotalMemory() {
        return readMemInfo("MemTotal:");
    }

    /** MemAvailable where the kernel gives it, else MemFree. */
    public static long getAvailableMemory() {
        long available = readMemInfo("MemAvailable:");
        // readMemInfo gives 0 when MemAvailable is absent, so MemFree is read instead; 0 from both
        // means memory could not be read.
        return available > 0 ? available : readMemInfo("MemFree:");
    }

    /** The named /proc/meminfo line in KB, or 0 when it cannot be read. */
    static long readMemInfo(String name) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The trailing colon in name keeps a label from matching a longer label that
                // starts with the same letters.
                if (line.startsWith(name)) {
                    // Example: a line "MemTotal:        3801208 kB" gives 3801208 once the label
                    // and unit are removed.
                    return Long.parseLong(line.substring(name.length()).replace("kB", "").trim());
                }
            }
        } catch (IOException | NumberFormatException e) {
        }
        // Reached when the file cannot be opened, the label is not present or the value is not a
        // number.
        return 0;
    }

    public static void showDialog(Dialog dialog) {
        // A visible dialog is not shown a second time.
        if (dialog != null && !dialog.isShowing()) {
            try {
                // A runtime exception from show, such as one thrown when the dialog's window can
                // no longer be added, is dropped.
                dialog.show();
            } catch (RuntimeException e) {
            }
        }
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                // Likewise a failing dismiss is ignored, leaving the dialog's state as it was.
                dialog.dismiss();
            } catch (RuntimeException e) {
            }
        }
    }
}
