/*
 * A Robolectric test that starts the CPU temperature screen with a float temp extra and a from
 * extra. It checks the shown reading and state text for a hot value and for a value the screen
 * cannot read.
 */
package com.lanvavik.tools.booster.cpu.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cpu.temperature.core.CpuTemperatureProvider;
import com.elderex.superb.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The CPU temperature screen, started as the main screen starts it. */
@RunWith(RobolectricTestRunner.class)
public class CpuTempDetectorActivityTest {
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The temperature provider is set alongside the temp extra in each case, and from is fixed at
     * 1, the value the main screen's label click passes.
     */
    private static Activity start(float temp) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CpuTempDetectorActivity.class)
                .putExtra("temp", temp).putExtra("from", 1);
        return Robolectric.buildActivity(CpuTempDetectorActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheGivenTemperatureAndItsStateOrThatThereIsNoReading() {
        // A reading of 52 is shown with one decimal and a degree sign, for example "52.0°C", and
        // is expected to give the hot state text.
        CpuTemperatureProvider.getManager(RuntimeEnvironment.getApplication()).setTemperature(52f);
        Activity hot = start(52f);
        assertEquals("52.0\u00b0C", text(hot, R.id.cpu_detector_temp));
        assertEquals(hot.getString(R.string.main_cpu_state_hot), text(hot, R.id.cpu_detector_state));

        CpuTemperatureProvider.getManager(RuntimeEnvironment.getApplication()).setTemperature(0f);
        // A negative extra with the provider at 0 must give the unknown text in both fields
        // instead of a number.
        Activity unknown = start(-1f);
        assertEquals(unknown.getString(R.string.main_cpu_temp_unknown), text(unknown, R.id.cpu_detector_temp));
        assertEquals(unknown.getString(R.string.main_cpu_state_unknown), text(unknown, R.id.cpu_detector_state));
    }
}
