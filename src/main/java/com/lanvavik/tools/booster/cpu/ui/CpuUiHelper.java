/*
 * Warms up the temperature manager ahead of time. Any exception is swallowed, so a failed first
 * reading never breaks the caller.
 */
package com.lanvavik.tools.booster.cpu.ui;

import android.content.Context;

import com.cpu.temperature.core.CpuTemperatureProvider;

/**
 * Prepares the CPU screens: the temperature manager takes a first reading, so that the CPU
 * temperature screen has a value when it is opened without one.
 */
public class CpuUiHelper {
    public static void init(Context context) {
        try {
            CpuTemperatureProvider.getManager(context.getApplicationContext()).readTemperature();
        } catch (Exception e) {
        }
    }
}
