/* Replacement for the maker's process helper: the current process name. */
package org.interlaken.common.utils;

import android.app.Application;

public final class ProcessUtils {
    public static String getProcessName() {
        return Application.getProcessName();
    }
}
