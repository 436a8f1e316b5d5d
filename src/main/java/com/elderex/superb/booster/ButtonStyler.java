/*
 * Replaces the view's background with the app_button_bg drawable, dropping whatever background it
 * had.
 */
package com.elderex.superb.booster;

import android.view.View;

/**
 * Gives a button the app's look.
 */
public class ButtonStyler {
    public static void apply(View button) {
        button.setBackgroundResource(R.drawable.app_button_bg);
    }
}
