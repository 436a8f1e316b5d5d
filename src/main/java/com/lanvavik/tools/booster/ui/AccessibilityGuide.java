/*
 * Shows a long toast naming this app over the accessibility settings. It keeps the toast so that a
 * later dismiss can cancel it early.
 */
package com.lanvavik.tools.booster.ui;

import android.content.Context;
import android.widget.Toast;

import com.elderex.superb.booster.R;

/**
 * The hint shown over the system's accessibility settings: which entry to switch on.
 */
public class AccessibilityGuide {
    private final Context context;
    private Toast toast;

    public AccessibilityGuide(Context context) {
        // Only the application context is kept, so this helper does not hold an Activity alive
        // while the toast is up.
        this.context = context.getApplicationContext();
    }

    public void show() {
        // The guide string is formatted with the app's name as its argument.
        toast = Toast.makeText(context, context.getString(R.string.main_accessibility_guide,
                context.getString(R.string.app_name)), Toast.LENGTH_LONG);
        toast.show();
    }

    public void dismiss() {
        // Cancels the last toast shown, and does nothing if none is shown or it was already
        // dismissed.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
