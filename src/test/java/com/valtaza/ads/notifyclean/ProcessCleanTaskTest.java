/*
 * Runs ProcessCleanTask against a NotifyCleanCardActivity whose ProcessKiller records package
 * names instead of stopping processes. The test checks which list each app goes to, that null
 * entries and whitelisted apps are skipped, and the memory total left in pendingFreedMemory.
 */
package com.valtaza.ads.notifyclean;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;

import com.apus.process.killer.ProcessKiller;
import com.apus.taskmanager.processclear.ProcessRunningInfo;
import com.elderex.superb.booster.taskmanager.BoostWhiteListStore;
import com.ultron.rv3.model.Cleaner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProcessCleanTaskTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> forceStopped = new ArrayList<>();
    private final List<String> killed = new ArrayList<>();

    @Test
    public void skipsWhitelistedForceStopsSystemAndKillsTheRest() {
        BoostWhiteListStore.addPackage(app, "com.white");
        NotifyCleanCardActivity activity = card();
        // The null entry must be skipped without failing the run.
        List<ProcessRunningInfo> processes = Arrays.asList(app("com.white", false, 100, 300),
                app("com.system", true, 100, 500), null, app("com.visible", false, 300, 700),
                app("com.cached", false, 400, 900));

        new ProcessCleanTask(activity, processes).run();
        assertEquals(Arrays.asList("com.system"), forceStopped);
        assertEquals(Arrays.asList("com.visible", "com.cached"), killed);
        assertEquals(700, activity.pendingFreedMemory);

        // Lists the app's own Cleaner as an enabled accessibility service, in the platform's
        // package/.class form.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/.Cleaner");
        new ProcessCleanTask(activity, processes).run();
        // With that service enabled, the same list leaves pendingFreedMemory at 0.
        assertEquals(0, activity.pendingFreedMemory);
    }

    private NotifyCleanCardActivity card() {
        NotifyCleanCardActivity activity = Robolectric.buildActivity(NotifyCleanCardActivity.class).setup().get();
        // Cleared so the totals reflect only the task runs below.
        activity.pendingFreedMemory = 0;
        // An anonymous subclass that records into the test's lists: forceStop receives the system
        // app and killWithCleaner receives the rest.
        activity.processKiller = new ProcessKiller(app) {
            @Override
            public void forceStop(List<String> packages) {
                forceStopped.addAll(packages);
            }

            @Override
            public void killWithCleaner(List<String> packages, Cleaner cleaner) {
                killed.addAll(packages);
            }
        };
        return activity;
    }

    private static ProcessRunningInfo app(String pkg, boolean system, int importance, long memory) {
        ProcessRunningInfo info = new ProcessRunningInfo();
        info.packageName = pkg;
        info.systemApp = system;
        info.importance = importance;
        info.memorySize = memory;
        return info;
    }
}
