/*
 * Has no screen of its own: it starts BoostMainActivity with the caller's extras copied over, then
 * finishes immediately.
 */
package com.elderex.superb.booster.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanvavik.tools.booster.ui.BoostMainActivity;

/**
 * A bridge class to {@link com.lanvavik.tools.booster.ui.BoostMainActivity}.
 */
public class GobackBridgeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent mainAct = new Intent(this, BoostMainActivity.class);
        // CLEAR_TOP reuses an existing BoostMainActivity in its task, and TASK_ON_HOME returns to
        // the home screen when that task is left.
        mainAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        // A failure to copy extras or to launch is swallowed, so finish below always runs.
        try {
            Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                mainAct.putExtras(intent.getExtras());
            }
            startActivity(mainAct);
        } catch (final Exception ignored) {
        }

        finish();
    }
}
