/*
 * Shows the CPU temperature and whether the CPU needs cooling. A missing "temp" extra defaults to
 * -1, and any value of 0 or below counts as unknown, so the screen then asks the temperature
 * manager for a live reading. Any exception from the manager is swallowed, which leaves the
 * temperature as it was and hot false. The screen thus always opens and shows either a value or
 * the unknown texts.
 */
package com.lanvavik.tools.booster.cpu.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.cpu.temperature.core.CpuTemperatureManager;
import com.cpu.temperature.core.CpuTemperatureProvider;
import com.elderex.superb.booster.R;
import com.lanvavik.temperature.utils.TemperatureUtils;

/**
 * The CPU temperature screen. It shows the temperature it was started with (extra "temp"; when
 * that is unknown, the current reading) and whether the CPU is hot or normal. Extra "from" says
 * who opened it: 1 the main screen's label, 2 a launch that asked for this screen.
 */
public class CpuTempDetectorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpu_temp_detector_activity);
        float temp = getIntent().getFloatExtra("temp", -1);
        boolean hot = false;
        try {
            CpuTemperatureManager manager = CpuTemperatureProvider.getManager(getApplicationContext());
            // Only a missing or non-positive extra triggers a live reading; a positive extra such
            // as 45.0 is shown as given.
            if (temp <= 0) {
                temp = manager.getTemperature();
            }
            // The hot state always comes from the manager, even when the temperature came from the
            // extra.
            hot = manager.needsCooling();
        } catch (Exception e) {
        }
        TextView tempText = (TextView) findViewById(R.id.cpu_detector_temp);
        TextView stateText = (TextView) findViewById(R.id.cpu_detector_state);
        // If both the extra and the reading failed, both texts fall back to their unknown strings.
        if (temp > 0) {
            tempText.setText(TemperatureUtils.format(this, temp, 1));
            stateText.setText(hot ? R.string.main_cpu_state_hot : R.string.main_cpu_state_normal);
        } else {
            tempText.setText(R.string.main_cpu_temp_unknown);
            stateText.setText(R.string.main_cpu_state_unknown);
        }
    }
}
