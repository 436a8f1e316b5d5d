/*
 * Decides where a launch screen goes. Two LaunchManager checks on the starting intent, then a
 * CoreUtils state check, run in order. Only a zero state starts FantasyRouter; each other path
 * calls super.onCreate and stops there.
 */
package org.welberia.splash.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fantasy.core.CoreUtils;
import com.fantasy.guide.activity.FantasyRouter;
import com.fantasy.manager.LaunchManager;

public class SplashActivity extends Activity {
    /**
     * Set true on every path that does not start the router.
     */
    private boolean skipped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean isDebug = LaunchManager.isDebug(getApplicationContext());
        // super.onCreate must still run before returning, or Android throws
        // SuperNotCalledException.
        if (!LaunchManager.passesIntentCheck(this, getIntent(), isDebug, this.getClass().getName())) {
            skipped = true;
            super.onCreate(savedInstanceState);
            return;
        }

        if (!LaunchManager.passesLaunchCheck(this, getIntent(), isDebug, this.getClass().getName())) {
            skipped = true;
            super.onCreate(savedInstanceState);
            return;
        }

        // A non-zero state closes the splash without routing onward.
        int result = CoreUtils.checkState(this);
        if (result != 0) {
            skipped = true;
            super.onCreate(savedInstanceState);
            super.finish();
        } else {
            super.onCreate(savedInstanceState);
            // Finishing after starting the router drops the splash from the back stack.
            startActivity(new Intent(this, FantasyRouter.class));
            finish();
        }
    }
}
