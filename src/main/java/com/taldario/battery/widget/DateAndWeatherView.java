/*
 * Shows the current time and date in two stacked text views and keeps them current. WeatherHelper
 * does the formatting. It runs once in the constructor and then on every system time-tick
 * broadcast while the view is attached, since the receiver is registered on attach and removed on
 * detach.
 */
package com.taldario.battery.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

/** The lock screen's clock: the time in large type over the date, moved on each minute while attached. */
public class DateAndWeatherView extends LinearLayout {
    /** Vision modes: dark text for a light background (1), light text for a dark one (2). */
    public static final int MODE_DARK_TEXT = 1;
    public static final int MODE_LIGHT_TEXT = 2;
    public final WeatherHelper weatherHelper = new WeatherHelper();
    private final TextView timeView;
    private final TextView dateView;
    private final BroadcastReceiver tickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            weatherHelper.refresh();
        }
    };

    public DateAndWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        timeView = new TextView(context);
        timeView.setTextSize(56);
        dateView = new TextView(context);
        dateView.setTextSize(16);
        addView(timeView);
        addView(dateView);
        // Fills both texts at once so the view is not blank until the first tick.
        weatherHelper.refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Time-tick broadcasts arrive once a minute and reach only receivers registered in code,
        // which is why registration lives here.
        getContext().registerReceiver(tickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(tickReceiver);
        super.onDetachedFromWindow();
    }

    public void setVisionMode(int mode) {
        // Only mode 1 gives the dark colour; mode 2 and every other value give white.
        int color = mode == MODE_DARK_TEXT ? 0xFF212121 : Color.WHITE;
        timeView.setTextColor(color);
        dateView.setTextColor(color);
    }

    /** Brings the shown time and date up to now. */
    public class WeatherHelper {
        public void refresh() {
            Date now = new Date();
            // The time pattern follows the device's 12- or 24-hour setting; the date uses the full
            // weekday and month names and an unpadded day.
            timeView.setText(DateFormat.getTimeFormat(getContext()).format(now));
            dateView.setText(DateFormat.format("EEEE, MMMM d", now));
        }
    }
}
