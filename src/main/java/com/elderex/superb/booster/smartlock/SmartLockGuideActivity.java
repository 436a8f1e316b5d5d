/*
 * Shows a title-less guide screen for the charging lock with a single button. Tapping the button
 * records a stat, preloads ads and stores "true" under "charging_locker_enable". It then calls
 * DismissActivity.dismiss and closes the screen.
 */
package com.elderex.superb.booster.smartlock;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanvavik.launcher.stats.StatReporter;
import com.elderex.superb.booster.R;
import com.valtaza.ads.preload.AdPreloader;

import org.galvalor.sdk.activity.DismissActivity;

/**
 * Custom smart lock guide dialog
 */
public class SmartLockGuideActivity extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android refuses window
        // features once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.smart_lock_guide_dialog);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // FLAG_TRANSLUCENT_STATUS only exists from API 19, so older devices keep an opaque
            // status bar.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        final TextView btn = (TextView) findViewById(R.id.guide_lock_activity_now);
        btn.setOnClickListener(this);
        btn.getPaint().setFakeBoldText(true);
        // The event is recorded each time the screen is created, which counts how often the guide
        // is shown.
        StatReporter.reportEvent(50803);
    }


    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.guide_lock_activity_now:
                // Only one view id is handled, so clicks from any other view are ignored.
                StatReporter.reportEvent(50804);
                AdPreloader.preload(this.getApplicationContext());
                // The flag is stored as the string "true" rather than a boolean, so readers of the
                // key must compare strings.
                com.elderex.superb.booster.taskmanager.PrefUtils.putString(getApplicationContext(), "charging_locker_enable", "true");

                // Any failure in dismiss is swallowed, so finish below always runs and the screen
                // never stays open.
                try {
                    DismissActivity.dismiss(getApplicationContext());
                } catch (final Exception ignored) {
                }
                SmartLockGuideActivity.this.finish();
                break;
        }
    }
}
