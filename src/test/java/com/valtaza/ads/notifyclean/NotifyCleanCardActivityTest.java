/*
 * Robolectric tests for NotifyCleanCardActivity's two cards. The clean test replaces
 * ActivityManager with RunningApps, installs five packages with one marked as a system app,
 * whitelists two of them and queues a native ad. It then waits on the main looper and on
 * CallShowManagerTest.awaitWorkers before checking which apps were stopped, the freed memory and
 * the ad. The cool-down test picks its card with extra_from 3 and only reads the texts.
 */
package com.valtaza.ads.notifyclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.view.View;
import android.widget.TextView;

import com.elderex.superb.booster.R;
import com.elderex.superb.booster.taskmanager.BoostWhiteListStore;

import org.galvalor.stark.nativeads.NativeAdLoader;
import org.galvalor.stark.nativeads.NativeAdType;
import org.galvalor.stark.nativeads.StarkNativeAd;
import org.galvalor.stark.nativeads.StaticNativeAd;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.welberia.callshow.CallShowManagerTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NotifyCleanCardActivityTest {

    /** ActivityManager that gives each process its pid in KB of memory and records the apps stopped. */
    @Implements(ActivityManager.class)
    public static class RunningApps extends ShadowActivityManager {
        /**
         * A copy-on-write list, because stops may come from worker threads while the test reads
         * the list after awaitWorkers.
         */
        static final List<String> stopped = new CopyOnWriteArrayList<>();

        /**
         * Only pids[0] is read and one result is returned, with otherPss equal to the pid; each
         * process below is built with its KB figure as its pid.
         */
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            info.otherPss = pids[0];
            return new Debug.MemoryInfo[] {info};
        }

        @Override
        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            // Records the package instead of stopping anything.
            stopped.add(packageName);
        }
    }

    @Test
    @Config(shadows = RunningApps.class)
    public void cleanCardStopsTheAppsNotWhitelistedAndShowsTheirMemoryAndTheStandInsAd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        String[] names = {"mail", "game", "music", "notes", "sysui"};
        // Used as pids, so through the shadow they are also each process's memory in KB.
        int[] kb = {30000, 20000, 15000, 8000, 5000};
        for (int i = 0; i < names.length; i++) {
            processes.add(new ActivityManager.RunningAppProcessInfo(names[i], kb[i], new String[] {names[i]}));
            PackageInfo info = new PackageInfo();
            info.packageName = names[i];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = names[i];
            // Only sysui, the last entry, carries FLAG_SYSTEM.
            info.applicationInfo.flags = i == 4 ? ApplicationInfo.FLAG_SYSTEM : 0;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(processes);
        // music and notes are whitelisted, so they must not appear in stopped.
        BoostWhiteListStore.addPackage(app, "music");
        BoostWhiteListStore.addPackage(app, "notes");
        StaticNativeAd content = new StaticNativeAd();
        content.title = "Fast Browser";
        content.text = "Browse the web quickly";
        StarkNativeAd ad = new StarkNativeAd(NativeAdType.ADMOB_NATIVE, content, 60000);
        NativeAdLoader.fill(ad);
        ActivityController<NotifyCleanCardActivity> card = Robolectric.buildActivity(NotifyCleanCardActivity.class).setup();
        NotifyCleanCardActivity activity = card.get();
        // Runs delayed work up to three seconds in, then waits for background threads so that
        // stopped is complete.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        CallShowManagerTest.awaitWorkers();

        // The system app is stopped first, then the others in list order.
        assertEquals(Arrays.asList("sysui", "mail", "game"), RunningApps.stopped);
        TextView title = activity.findViewById(R.id.clean_icon_toast_top_title);
        assertTrue(title.isShown());
        // The stopped apps give 30000 + 20000 + 5000 = 55000 KB, shown as 55.0MB; the whitelisted
        // 15000 and 8000 are left out.
        assertEquals("55.0MB", title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_card_view).getVisibility());
        assertEquals("Fast Browser", ((TextView) activity.findViewById(R.id.textview_title)).getText().toString());
        assertEquals("Download", ((TextView) activity.findViewById(R.id.button_install)).getText().toString());

        // Leaving the card lets the ad go.
        card.pause().stop().destroy();
        assertTrue(ad.isDestroyed());
    }

    @Test
    public void coolDownCardShowsItsResult() {
        // extra_from 3 selects the cool-down card instead of the clean card.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotifyCleanCardActivity.class).putExtra("extra_from", 3);
        NotifyCleanCardActivity activity = Robolectric.buildActivity(NotifyCleanCardActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

        // The title tells the drop, or that it is dropping where the host has no thermal zone.
        TextView title = activity.findViewById(R.id.title);
        assertTrue(title.isShown());
        // The actual text is passed as the message, so a failure shows it.
        assertTrue(title.getText().toString(), title.getText().toString().contains("CPU temperature"));
        assertEquals("The apps that heated the CPU were closed.",
                ((TextView) activity.findViewById(R.id.summary)).getText().toString());
    }
}
