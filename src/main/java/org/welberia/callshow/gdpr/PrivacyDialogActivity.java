/*
 * A two-button consent screen. Both buttons share one click handler, and either one closes the
 * screen.
 */
package org.welberia.callshow.gdpr;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.elderex.superb.booster.R;
import com.fantasy.manager.ConsentChecker;

import org.welberia.callshow.CallShowManager;

/**
 * Asks for the call-show consent. Accept records FM_265 and starts protection; decline starts
 * nothing.
 */
public class PrivacyDialogActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.callshow_privacy_dialog);
        findViewById(R.id.callshow_privacy_accept).setOnClickListener(this);
        findViewById(R.id.callshow_privacy_decline).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the accept button, which means decline, only finishes.
        if (v.getId() == R.id.callshow_privacy_accept) {
            Context context = getApplicationContext();
            // Consent is recorded for the listed features before the service is started with true.
            ConsentChecker.grant(context, "FM_265", PrivacyHelper.getPrivacyFeatures());
            CallShowManager.startProtectService(context, true);
        }
        // Runs for both buttons, after any grant has been made.
        finish();
    }
}
