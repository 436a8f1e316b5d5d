/*
 * A Robolectric test for the screen that offers installed apps to add to the boost white list.
 * setUp installs four packages with different system flags, puts one of them in the white list
 * already, and reports two running processes, one of which holds two packages. The test reads the
 * offered list, ticks one app and confirms. It then checks the store, the toast and the result
 * intent that the caller receives. AsyncTasks run inline, so loading finishes inside setup().
 */
package com.elderex.superb.booster.whitelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.elderex.superb.booster.R;
import com.elderex.superb.booster.taskmanager.BoostWhiteListStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddUserWhiteListActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs every AsyncTask on the calling thread, so the offered list is filled before setup()
        // returns; otherwise it could still be empty when read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The flags split the packages into two plain user apps, a system app that runs in its own
        // process, and an updated system app whose process also lists another package.
        install("com.example.sys.alone", ApplicationInfo.FLAG_SYSTEM);
        install("com.example.user", 0);
        install("com.example.sys.shared", ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
        install("com.example.kept", 0);
        // This package is already in the white list, so the screen must not offer it again.
        BoostWhiteListStore.addPackage(app, "com.example.kept");
        List<RunningAppProcessInfo> processes = new ArrayList<>();
        processes.add(process("com.example.sys.alone"));
        // This process's pkgList has two entries, and the assertions expect the updated system app
        // inside it to be left out of the offer.
        processes.add(process("com.example.sys.shared", "com.example.other"));
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
    }

    @Test
    public void offersUserAppsFirstThenLoneSystemAppsAndAddsTheTickedOnes() {
        AddUserWhiteListActivity activity = Robolectric.buildActivity(AddUserWhiteListActivity.class).setup().get();
        List<String> offered = new ArrayList<>();
        for (WhiteListItem item : activity.whiteList) {
            offered.add(item.packageName);
        }
        assertFalse(offered.contains("com.example.kept"));
        assertFalse(offered.contains("com.example.sys.shared"));
        assertTrue(offered.indexOf("com.example.user") >= 0);
        // The lone system app must come last; for example, if three items were offered it would
        // sit at index 2, after every user app.
        assertEquals(offered.size() - 1, offered.indexOf("com.example.sys.alone"));
        // Nothing is ticked yet, so the confirm button is disabled; the single item click below
        // enables it.
        assertFalse(activity.findViewById(R.id.btn_perform).isEnabled());

        ((ListView) activity.findViewById(R.id.listView_white)).performItemClick(null, offered.indexOf("com.example.user"), 0);
        assertTrue(activity.findViewById(R.id.btn_perform).isEnabled());
        activity.findViewById(R.id.btn_perform).performClick();

        assertTrue(BoostWhiteListStore.getWhiteList(app).contains("com.example.user"));
        // The toast counts the packages added, here one.
        assertEquals("1 apps added to the whitelist", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // AddedList holds exactly the ticked packages, set on a RESULT_OK intent just before the
        // screen finishes.
        assertEquals(List.of("com.example.user"),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("AddedList"));
        assertTrue(activity.isFinishing());
    }

    /**
     * Registers the package with the shadow package manager and sets the ApplicationInfo flags
     * that the screen sorts and filters on.
     */
    private void install(String name, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Builds a running process named after the first package, with pid 1000, and lists every given
     * package in pkgList.
     */
    private static RunningAppProcessInfo process(String... packages) {
        RunningAppProcessInfo info = new RunningAppProcessInfo(packages[0], 1000, packages);
        info.pkgList = packages;
        return info;
    }
}
