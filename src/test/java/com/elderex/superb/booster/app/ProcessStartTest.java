/*
 * Starts the Application as if it were running in the monitor, task-consumer and crash-report
 * processes. Each nested subclass sets the process name and clears the static state the start
 * should fill, before calling super.attachBaseContext. The start therefore picks its branch from
 * that name, and tearDown restores the main name afterwards. The monitor tests cover client-id
 * migration, the charging locker, the splash and scene wiring, and receiver removal in
 * onTerminate.
 */
package com.elderex.superb.booster.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.doit.aar.applock.AppLockBinder;
import com.doit.aar.applock.facade.AppLockFacade;
import com.elderex.superb.booster.R;
import com.elderex.superb.booster.crashcollector.CrashStore;
import com.elderex.superb.booster.ui.SettingActivity;
import com.lanvavik.tools.booster.guru.BoosterGuruLibOperator;
import com.lanvavik.tools.booster.ui.BoostMainActivity;
import com.libscene.userscene.UserScene;
import com.taldario.battery.LockerActivity;
import com.taldario.battery.openapi.OpenApiConfig;
import com.libscene.userscene.services.SceneService;

import org.galvalor.notification.box.manager.NotificationBoxManager;
import org.galvalor.sdk.batterylocker.core.BatteryLockerConfig;
import org.galvalor.sdk.batterylocker.receiver.BatteryReceiverManager;
import org.galvalor.ship.ShipManager;
import org.galvalor.splash.sdk.service.SplashLoadDataService;
import org.galvalor.splash.sdk.stark.SplashService;
import org.galvalor.stark.nativeads.NativeAdSettings;
import org.interlaken.common.utils.ClientIdUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvitix.GuruClient;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.welberia.callshow.CallShow;
import org.welberia.splash.sdk.SplashManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The Application's start in the app's other processes, with the process name set before start.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessStartTest {
    private static final String MONITOR = "com.elderex.superb.booster.monitor";

    /** An install that had a client id and update-operator data before this version. */
    public static class MonitorApp extends BoosterApplication {
        @Override
        protected void attachBaseContext(Context base) {
            // The name is set before super runs, so the start already sees the monitor process.
            ShadowApplication.setProcessName(MONITOR);
            // Cleared so that the later instanceof check proves this start installed the operator.
            GuruClient.getInstance().operator = null;
            CallShow.adProvider = null;
            // Seeds an old client id and a stored operator token, which is the data the migration
            // is expected to drop.
            ClientIdUtils.setClientId(base, "old-client-id");
            // Uses commit rather than apply, so the token is on disk before the start runs.
            base.getSharedPreferences("guru_store", Context.MODE_PRIVATE).edit().putString("token", "t").commit();
            super.attachBaseContext(base);
        }
    }

    public static class TaskConsumerApp extends BoosterApplication {
        @Override
        protected void attachBaseContext(Context base) {
            ShadowApplication.setProcessName("com.elderex.superb.booster:taskconsumer");
            // Cleared so that a null after start shows this branch created no ship manager.
            ShipManager.instance = null;
            super.attachBaseContext(base);
        }
    }

    public static class CrashReportApp extends BoosterApplication {
        @Override
        protected void attachBaseContext(Context base) {
            ShadowApplication.setProcessName("com.apus.crashreport");
            // Both are cleared so that the nulls asserted later show this branch skipped the
            // setup.
            Thread.setDefaultUncaughtExceptionHandler(null);
            NativeAdSettings.getInstance().requestHandler = null;
            super.attachBaseContext(base);
        }
    }

    @After
    public void tearDown() {
        ShadowApplication.setProcessName("com.elderex.superb.booster");
    }

    @Test
    @Config(application = MonitorApp.class)
    public void monitorProcessStartsTheMonitorParts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Runs the start work posted to the main thread before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Client-id migration: the old id and what the operator kept under it are dropped.
        assertEquals("", ClientIdUtils.getClientId(app, ""));
        // The operator's store kept under the old id is emptied, and a new BoosterGuruLibOperator
        // is installed.
        assertTrue(app.getSharedPreferences("guru_store", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(GuruClient.getInstance().operator instanceof BoosterGuruLibOperator);

        // The charging locker's settings button, the lock screen's callback, opens the settings screen.
        assertEquals(R.drawable.ic_launcher, BatteryLockerConfig.instance.iconRes);
        OpenApiConfig.callback = null;
        OpenApiConfig.getCallback().onClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // The new-task flag is required because the start comes from the application context.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Power connected opens the charging lock screen once Settings, in the main process, has
        // written the locker switch on.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        // While the switch is off, power connected opens nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Writes the preferences file directly, the way a write from another process would land.
        // The next broadcast is expected to see it.
        Files.write(new File(app.getDataDir(), "shared_prefs/booster_prefs.xml").toPath(),
                "<map><string name=\"charging_locker_enable\">true</string></map>".getBytes());
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LockerActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A splash click opens the main screen.
        SplashManager.clickListener.onClick();
        assertEquals(BoostMainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        List<String> services = new ArrayList<>();
        // Drains the queue of started services, because their start order is not asserted.
        for (Intent started = shadowOf(app).getNextStartedService(); started != null;
                started = shadowOf(app).getNextStartedService()) {
            services.add(started.getComponent().getClassName());
        }
        assertTrue(services.contains(SplashService.class.getName()));
        assertTrue(services.contains(SplashLoadDataService.class.getName()));
        assertTrue(services.contains(SceneService.class.getName()));
        assertNotNull(AppLockFacade.instance);
        assertNotNull(AppLockBinder.remote);
        assertNotNull(NotificationBoxManager.statListener);
        assertSame(app, UserScene.getInstance().context);
        assertTrue(ShipManager.getInstance(app).monitorProcess);
        assertNotNull(CallShow.adProvider);
    }

    @Test
    @Config(application = MonitorApp.class)
    public void clientIdMigrationRunsOnce() {
        BoosterApplication app = (BoosterApplication) RuntimeEnvironment.getApplication();
        ClientIdUtils.setClientId(app, "new-client-id");
        // A second onCreate after the id has changed must leave the new id in place, so the
        // migration does not drop ids a second time.
        app.onCreate();
        assertEquals("new-client-id", ClientIdUtils.getClientId(app, ""));
    }

    @Test
    @Config(application = MonitorApp.class)
    public void terminateUnregistersTheBatteryAndScreenReceivers() {
        Application app = RuntimeEnvironment.getApplication();
        ShipManager ship = ShipManager.getInstance(app);
        BroadcastReceiver battery = BatteryReceiverManager.getInstance(app).receiver;
        assertTrue(isRegistered(app, battery));
        assertTrue(isRegistered(app, ship.screenReceiver));
        // onTerminate is expected to drop the ship manager singleton and unregister both
        // receivers.
        app.onTerminate();
        assertNull(ShipManager.instance);
        assertFalse(isRegistered(app, battery));
        assertFalse(isRegistered(app, ship.screenReceiver));
    }

    private static boolean isRegistered(Application app, BroadcastReceiver receiver) {
        // Compares by identity, because the registered receiver must be the very same object.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver == receiver) {
                return true;
            }
        }
        return false;
    }

    @Test
    @Config(application = TaskConsumerApp.class)
    public void taskConsumerProcessSkipsShipAndMonitorParts() {
        // TaskConsumerApp cleared the instance, so null means no ship manager was created, while
        // the crash handler is still installed.
        assertNull(ShipManager.instance);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashStore);
    }

    @Test
    @Config(application = CrashReportApp.class)
    public void crashReportProcessSkipsTheSetup() {
        // Both were cleared before start, so these nulls show the crash-report process skips the
        // setup.
        assertNull(Thread.getDefaultUncaughtExceptionHandler());
        assertNull(NativeAdSettings.getInstance().requestHandler);
    }
}
