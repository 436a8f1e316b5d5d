/*
 * Tests CallShowManager and its helpers: the switch that starts and stops CallShowProtectService,
 * the limit-type rules in startProtectService, the activation delay, detection of the same service
 * in another package, the consent flow with PrivacyDialogActivity, the call-state listener, the
 * package-added receiver, and config lookups. startProtectService makes its decision on a worker
 * of the shared ThreadPool, so awaitDecision polls the recorded service starts and stops until one
 * appears, and awaitWorkers waits for the pool to go idle. setUp clears the prefs and static
 * fields that carry state from one test to the next.
 */
package org.welberia.callshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.fantasy.core.CoreState;
import com.fantasy.manager.ConsentChecker;
import com.lanvavik.tools.booster.service.CoreService;

import org.galvalor.remote.config.RemoteConfig;
import org.interlaken.common.thread.ThreadPool;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;
import org.welberia.callshow.activate.ActivateHelper;
import org.welberia.callshow.contact.ContactLookup;
import org.welberia.callshow.gdpr.CallStateListenerHolder;
import org.welberia.callshow.gdpr.PrivacyDialogActivity;
import org.welberia.callshow.gdpr.PrivacyHelper;
import org.welberia.callshow.module.CallShowProtectService;
import org.welberia.callshow.module.SharedPrefsHelper;
import org.welberia.callshow.prefs.CallShowPrefs;

import java.util.Collections;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class CallShowManagerTest {
    /**
     * One hour in milliseconds; 25 * HOUR is 90,000,000 ms.
     */
    private static final long HOUR = 3600000L;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The Application starts call show too: its decision is taken first, and the switch it
        // stored is dropped, so each test starts as a fresh install.
        awaitDecision(app);
        // The call_show prefs hold the stored switch and are wiped for each test.
        app.getSharedPreferences("call_show", Context.MODE_PRIVATE).edit().clear().commit();
        // These static caches would otherwise keep prefs, a listener and a package name from an
        // earlier test or application.
        CallShowPrefs.instance = null;
        CallStateListenerHolder.listener = null;
        CallShowManager.packageName = null;
    }

    /**
     * Waits for the worker of startProtectService, which ends by starting or by stopping the
     * service. Returns the start intent, or null when it stopped. The keep-alive's start of
     * CoreService, made by the Application, is passed over.
     */
    public static Intent awaitDecision(Application app) {
        // Started and stopped services are taken from the shadow's queues in order, so each call
        // uses up what it reads.
        ShadowApplication shadow = shadowOf(app);
        // 500 rounds of 10 ms, about five seconds, before the test fails.
        for (int i = 0; i < 500; i++) {
            Intent started = shadow.getNextStartedService();
            // CoreService starts are skipped, so only a protect-service start counts as the
            // decision.
            if (started != null && !started.getComponent().getClassName().equals(CoreService.class.getName())) {
                return started;
            }
            // A recorded stop means the worker decided against starting.
            if (shadow.getNextStoppedService() != null) {
                return null;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("startProtectService decided nothing");
    }

    /**
     * Waits until no worker of the shared pool runs, so that a start a worker was to make is made.
     * It waits once first, so that a task just handed over has begun.
     */
    public static void awaitWorkers() throws InterruptedException {
        // The pool's private executor is read by reflection to get its active-thread count.
        ThreadPoolExecutor pool = ReflectionHelpers.getField(ThreadPool.getInstance(), "executor");
        for (int i = 0; i < 500; i++) {
            // The sleep comes before the first check, so a task handed over just before is already
            // counted as active.
            Thread.sleep(10);
            if (pool.getActiveCount() == 0) {
                return;
            }
        }
        throw new AssertionError("a worker still runs");
    }

    @Test
    public void switchStartsAndStopsProtection() {
        CallShowManager.setEnabled(app, true);
        // Turning the switch on makes the worker start CallShowProtectService.
        Intent started = awaitDecision(app);
        assertEquals(CallShowProtectService.class.getName(), started.getComponent().getClassName());
        assertTrue(CallShowManager.isCallShowEnabled(app));
        // The listener is registered while the feature is on, so the call below would be heard if
        // disabling did not stop it.
        CallShowManager.updateCallStateListener(app);

        CallShowManager.setEnabled(app, false);
        // Turning the switch off stops the service at once, with no wait for a worker.
        assertEquals(CallShowProtectService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(CallShowManager.isCallShowEnabled(app));
        ShadowTelephonyManager shadowTm = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // A ringing call followed by idle, after disabling, must open no activity.
        shadowTm.setCallState(TelephonyManager.CALL_STATE_RINGING, "13800138000");
        shadowTm.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void initStartsAServiceThatListensAndKeepsRunning() {
        SharedPrefsHelper.putBoolean(app, "ap_key_settings_enable", true);
        // Limit type 0 with the setting on leads to a start.
        RemoteConfig.put(app, "YaUkbmg", "0");
        CallShow.init(app);
        Intent started = awaitDecision(app);
        assertNotNull(started);

        // The service is built from the recorded intent so that its onStartCommand result and its
        // side effects can be checked.
        CallShowProtectService service = Robolectric.buildService(CallShowProtectService.class, started).create().get();
        // START_STICKY asks the system to recreate the service if it is killed.
        assertEquals(Service.START_STICKY, service.onStartCommand(started, 0, 1));
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        assertNotNull(CallStateListenerHolder.listener);
        // onStartCommand registered the holder's listener with the telephony manager.
        assertSame(CallStateListenerHolder.listener, shadowOf(tm).getListener());
    }

    @Test
    public void limitTypesDecideTheStart() {
        // Each row sets the YaUkbmg limit type, the installed_app flag and first_active_time, then
        // says whether a start is expected. "recent" is now and "old" is 25 hours ago. For
        // example, type 3 with an install is refused when recent and allowed when old, so for that
        // type the age decides.
        long recent = System.currentTimeMillis();
        long old = recent - 25 * HOUR;
        SharedPrefsHelper.putBoolean(app, "ap_key_settings_enable", true);
        checkStart("0", false, recent, true);
        checkStart("1", true, recent, false);
        checkStart("1", false, old, true);
        checkStart("2", false, old, false);
        checkStart("2", true, recent, true);
        checkStart("3", true, recent, false);
        checkStart("3", true, old, true);
        checkStart("4", false, recent, false);
        checkStart("4", true, recent, true);
        // Out of range counts as 4.
        checkStart("7", false, old, true);

        SharedPrefsHelper.putBoolean(app, "ap_key_settings_enable", false);
        // With the settings switch off, no limit type starts the service, even with an install and
        // an old first-active time.
        checkStart("0", true, old, false);
    }

    private void checkStart(String type, boolean installed, long firstActive, boolean expected) {
        RemoteConfig.put(app, "YaUkbmg", type);
        SharedPrefsHelper.putBoolean(app, "installed_app", installed);
        SharedPrefsHelper.putLong(app, "first_active_time", firstActive);
        CallShowManager.startProtectService(app, false);
        // The type is put in the failure message, so a failing row is named.
        assertEquals("type " + type, expected, awaitDecision(app) != null);
    }

    @Test
    public void activationIsDueOnlyAfterTheDelay() {
        // With no first-active time stored, activation is not due, and a second call is still not
        // due.
        assertFalse(ActivateHelper.isActivationDue(app));
        assertFalse(ActivateHelper.isActivationDue(app));

        SharedPrefsHelper.putLong(app, "first_active_time", System.currentTimeMillis() - 25 * HOUR);
        // Twenty-five hours after first activity the default delay has passed.
        assertTrue(ActivateHelper.isActivationDue(app));
        RemoteConfig.put(app, "DHxy7vp", "48");
        // With DHxy7vp at 48, the same 25 hours no longer make activation due.
        assertFalse(ActivateHelper.isActivationDue(app));
    }

    @Test
    public void sameServiceInAnotherPackageBlocksTheStart() {
        String service = "org.welberia.callshow.module.CallShowProtectService";
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningServiceInfo own = new ActivityManager.RunningServiceInfo();
        own.service = new ComponentName(app.getPackageName(), service);
        // The service's own package is running it, and that must not count as a running copy.
        shadowOf(am).setServices(Collections.singletonList(own));
        // Setting packageName to this app's package is what lets the helper recognise the entry as
        // its own.
        CallShowManager.packageName = app.getPackageName();
        assertFalse(ActivateHelper.isServiceRunning(app));

        ActivityManager.RunningServiceInfo other = new ActivityManager.RunningServiceInfo();
        other.service = new ComponentName("com.example.other", service);
        shadowOf(am).setServices(Collections.singletonList(other));
        // The same class under another package counts as running, so startProtectService(app,
        // true) ends with a stop, and awaitDecision returns null.
        assertTrue(ActivateHelper.isServiceRunning(app));
        CallShowManager.startProtectService(app, true);
        assertNull(awaitDecision(app));
    }

    @Test
    public void withControlOffConsentDecides() throws Exception {
        // With nPDxhL7 at 0, consent decides whether enabling works.
        RemoteConfig.put(app, "nPDxhL7", "0");
        CallShowManager.setEnabled(app, true);
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyDialogActivity.class.getName(), dialog.getComponent().getClassName());
        // NEW_TASK is needed because the activity is started from a non-activity context.
        assertTrue((dialog.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Waiting for the workers makes sure that any start a worker would make has already
        // happened before the test asserts there is none.
        awaitWorkers();
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(CallShowManager.isCallShowEnabled(app));
        // Without consent the contact lookup returns no name.
        assertNull(ContactLookup.findContactByNumber("13800138000", app).name);

        // Consent is granted for the privacy features, after which enabling starts the service and
        // turns the feature on.
        ConsentChecker.grant(app, "FM_265", PrivacyHelper.getPrivacyFeatures());
        CallShowManager.setEnabled(app, true);
        assertNotNull(awaitDecision(app));
        assertTrue(CallShowManager.isCallShowEnabled(app));
    }

    @Test
    public void listenerOffersTheDialogAfterACallWhileConsentIsMissing() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        ShadowTelephonyManager shadowTm = shadowOf(tm);
        // The listener is registered without consent, and no dialog appears before a call.
        CallShowManager.updateCallStateListener(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(CallStateListenerHolder.listener, shadowTm.getListener());
        assertNull(shadowOf(app).getNextStartedActivity());

        // The dialog is offered once a ringing call returns to idle.
        shadowTm.setCallState(TelephonyManager.CALL_STATE_RINGING, "13800138000");
        shadowTm.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PrivacyDialogActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ConsentChecker.grant(app, "FM_265", PrivacyHelper.getPrivacyFeatures());
        // After consent the listener is registered again, and the same call no longer opens the
        // dialog.
        CallShowManager.updateCallStateListener(app);
        shadowTm.setCallState(TelephonyManager.CALL_STATE_RINGING, "13800138000");
        shadowTm.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void packageAddedRecordsTheInstallOnlyInCoreStateZero() {
        // Robolectric keeps the manifest filter's action but not its package scheme, so the
        // broadcast goes without data to reach the registered receiver.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED);
        // In core state 1 the broadcast must not record an install.
        CoreState.setState(app, 1);
        app.sendBroadcast(added);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SharedPrefsHelper.getBoolean(app, "installed_app", false));

        // In core state 0 the same broadcast sets installed_app.
        CoreState.setState(app, 0);
        app.sendBroadcast(added);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SharedPrefsHelper.getBoolean(app, "installed_app", false));
    }

    @Test
    public void queriesReadTheAssetThenRemoteValues() {
        CallShowPrefs prefs = CallShowPrefs.getInstance(app);
        // "4" comes from the bundled asset, and an unknown key falls back to the caller's default.
        assertEquals("4", prefs.getStringOrDefault("limit.m.a.type", "x"));
        assertEquals("x", prefs.getStringOrDefault("no.such.key", "x"));
        assertEquals(1, prefs.getAdState());
        // A remote MPE2HLs value overrides the asset's ad state of 1.
        RemoteConfig.put(app, "MPE2HLs", "2");
        assertEquals(2, prefs.getAdState());

        RemoteConfig.put(app, "WGOeg2A", "1");
        // The WGOeg2A value 1 turns the feature on without the stored switch.
        assertTrue(CallShowManager.isCallShowEnabled(app));
        RemoteConfig.put(app, "va48oea", "-1");
        // The va48oea value -1 turns the UI off.
        assertFalse(CallShowManager.isUiShowEnabled(app));
        assertEquals("call_show_feature", CallShowManager.getFeatureConfig(app).feature);
    }
}
