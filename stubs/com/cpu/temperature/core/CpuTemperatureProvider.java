/* Replacement for the maker's CPU temperature library: hands out the one temperature manager. */
package com.cpu.temperature.core;

import android.content.Context;

public final class CpuTemperatureProvider {
    private static CpuTemperatureManager manager;

    public static synchronized CpuTemperatureManager getManager(Context context) {
        if (manager == null) {
            manager = new CpuTemperatureManager(context.getApplicationContext());
        }
        return manager;
    }
}
