/*
 * Checks what the Application's start leaves behind in the main process. This covers the crash
 * handler, version info, binders, channel, the started keep-alive service, the ad and ship
 * settings, and a call-state monitor that follows telephony changes. Robolectric builds the
 * manifest's Application before each test.
 */
package com.elderex.superb.booster.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.elderex.superb.booster.crashcollector.CrashStore;
import com.elderex.superb.booster.taskmanager.PrefUtils;
import com.lanvavik.tools.booster.call.state.CallStateMonitor;
import com.lanvavik.tools.booster.service.CoreService;
import com.titan.binder.mgr.BinderManager;

import org.galvalor.ship.ShipManager;
import org.galvalor.stark.nativeads.NativeAdSettings;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvitix.report.GuruReporter;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * The Application's start as the manifest runs it, in the main process, and its process branches.
 */
@RunWith(RobolectricTestRunner.class)
public class BoosterApplicationTest {

    @After
    public void tearDown() {
        // Other tests change the process name, so resetting it keeps later Applications on the
        // main-process branch.
        ShadowApplication.setProcessName("com.elderex.superb.booster");
    }

    @Test
    public void mainProcessStartSetsUpTheApp() {
        Context app = RuntimeEnvironment.getApplication();
        // The Application Robolectric created is the manifest's class.
        assertTrue(app instanceof BoosterApplication);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashStore);
        assertEquals("1.0.1", AppVersionInfo.versionName);
        assertEquals(1, AppVersionInfo.packageVersion);
        // The cloud_config binder is the same object that PrefUtils returns, and an unknown name
        // gives null.
        assertSame(PrefUtils.getBinder(app), BinderManager.queryBinder(app, "cloud_config"));
        assertNull(BinderManager.queryBinder(app, "unknown"));
        assertEquals("a", GuruReporter.channel);
        // The keep-alive starts the monitor process's service.
        assertEquals(CoreService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertNotNull(NativeAdSettings.getInstance().requestHandler);
        assertTrue(ShipManager.getInstance(app).mainProcess);

        CallStateMonitor monitor = CallStateMonitor.getInstance(app);
        // The shadow reports a ringing call, and idling the main looper delivers that change to
        // the monitor.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "123");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TelephonyManager.CALL_STATE_RINGING, monitor.callState);
    }
}
