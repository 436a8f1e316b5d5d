/*
 * Replacement for the maker's CPU temperature library: reads the CPU temperature from the thermal
 * zones in /sys; a value set after a cool-down is shown for the next ten minutes.
 */
package com.cpu.temperature.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class CpuTemperatureManager {
    private static final long SET_VALUE_LIFE = 10 * 60 * 1000L;
    private static final float HOT = 40f;
    private final SharedPreferences prefs;

    CpuTemperatureManager(Context context) {
        prefs = context.getSharedPreferences("cpu_temperature", Context.MODE_PRIVATE);
    }

    /** The hottest thermal zone, in degrees Celsius. */
    public float readTemperature() throws IOException {
        File[] zones = new File("/sys/class/thermal").listFiles();
        float hottest = Float.NaN;
        for (File zone : zones == null ? new File[0] : zones) {
            try (BufferedReader in = new BufferedReader(new FileReader(new File(zone, "temp")))) {
                float value = Float.parseFloat(in.readLine().trim());
                value = value > 1000 ? value / 1000f : value;
                hottest = Float.isNaN(hottest) ? value : Math.max(hottest, value);
            } catch (Exception unreadable) {
                // not a temperature zone
            }
        }
        if (Float.isNaN(hottest)) {
            throw new IOException("no readable thermal zone");
        }
        return hottest;
    }

    public float getTemperature() throws IOException {
        if (prefs.contains("set_time") && System.currentTimeMillis() - prefs.getLong("set_time", 0L) < SET_VALUE_LIFE) {
            return prefs.getFloat("temperature", 0f);
        }
        return readTemperature();
    }

    public void setTemperature(float temperature) {
        prefs.edit().putFloat("temperature", temperature).putLong("set_time", System.currentTimeMillis()).apply();
    }

    public boolean needsCooling() throws IOException {
        return getTemperature() >= HOT;
    }

    public void startCooling() {
        prefs.edit().putLong("cooling_start", System.currentTimeMillis()).apply();
    }
}
