/*
 * Opens the privacy dialog through PrivacyHelper and checks what each button leaves behind:
 * consent for FM_265 with the privacy features, whether CallShowProtectService is started, and
 * that the dialog finishes. show() takes the intent PrivacyHelper started from the application
 * shadow and builds the activity from it, so the dialog under test is the one the helper asked
 * for.
 */
package org.welberia.callshow.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.elderex.superb.booster.R;
import com.fantasy.manager.ConsentChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welberia.callshow.CallShowManagerTest;
import org.welberia.callshow.module.CallShowProtectService;
import org.welberia.callshow.prefs.CallShowPrefs;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The Application starts call show too: its decision is taken first.
        CallShowManagerTest.awaitDecision(app);
        // The reset comes after the startup wait, so whatever that run left in the static
        // CallShowPrefs.instance is dropped before the test.
        CallShowPrefs.instance = null;
    }

    private PrivacyDialogActivity show() {
        PrivacyHelper.showPrivacyDialog(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup() takes the activity through create, start and resume, so the accept and decline
        // views exist to be clicked.
        return Robolectric.buildActivity(PrivacyDialogActivity.class, intent).setup().get();
    }

    @Test
    public void acceptRecordsConsentAndStartsProtection() {
        PrivacyDialogActivity activity = show();
        activity.findViewById(R.id.callshow_privacy_accept).performClick();
        assertTrue(ConsentChecker.isGranted(app, "FM_265", PrivacyHelper.getPrivacyFeatures()));
        assertEquals(CallShowProtectService.class.getName(),
                CallShowManagerTest.awaitDecision(app).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void declineStartsNothing() throws Exception {
        PrivacyDialogActivity activity = show();
        activity.findViewById(R.id.callshow_privacy_decline).performClick();
        assertFalse(ConsentChecker.isGranted(app, "FM_265", PrivacyHelper.getPrivacyFeatures()));
        // Waiting for the workers first means a service started from background work would already
        // be recorded when the next line checks.
        CallShowManagerTest.awaitWorkers();
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(activity.isFinishing());
    }
}
