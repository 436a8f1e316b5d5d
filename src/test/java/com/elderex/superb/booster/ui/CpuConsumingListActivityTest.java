/*
 * Tests the high-CPU app list against a fake /proc tree in a temporary folder: setUp writes one
 * sample, takes it as the baseline with refresh, then writes a second sample that the screen
 * measures against. AsyncTasks run inline, so the list is loaded when setup() returns. The tests
 * then tick and untick rows, relying on the screen dropping taps that come within 400 ms of the
 * previous one, and check the confirm button and the uninstall intents it starts.
 */
package com.elderex.superb.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.elderex.superb.booster.R;
import com.lanvavik.launcher.cpu.CpuUsageMonitor;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CpuConsumingListActivityTest {
    @Rule
    public TemporaryFolder proc = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Running AsyncTask work on the calling thread makes loading synchronous, so no polling is
        // needed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        CpuUsageMonitor.setProcRoot(proc.getRoot());
        // Baseline sample: 1000 total ticks and 100 for each process.
        sample(1000, 100, 100, 100, 100);
        CpuUsageMonitor.refresh();
        // In 1000 ticks: two apps use 300 each, one 10 (1%), the JVM (no package name) 300.
        sample(2000, 400, 400, 110, 400);
    }

    @Test
    public void listsTheHighCpuAppsPreselectedAndUninstallsTheTickedOnes() {
        CpuConsumingListActivity activity = Robolectric.buildActivity(CpuConsumingListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView_white);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Only the two heavy apps are listed and every row starts ticked; the 1% app and the
            // process without a package name are left out.
            shown.add(activity.whiteList.get(i).packageName);
            assertTrue(activity.whiteList.get(i).checked);
        }
        // Sorted before comparing so the check does not depend on list order.
        shown.sort(null);
        assertEquals(List.of("com.example.hog1", "com.example.hog2"), shown);
        assertTrue(activity.findViewById(R.id.btn_perform).isEnabled());

        // Remembers the first row's package to confirm below that it is not uninstalled.
        String untick = activity.whiteList.get(0).packageName;
        list.performItemClick(null, 0, 0);
        // The second tap comes within 400 ms and is dropped.
        list.performItemClick(null, 1, 1);
        assertFalse(activity.whiteList.get(0).checked);
        assertTrue(activity.whiteList.get(1).checked);
        assertTrue("one app is still ticked", activity.findViewById(R.id.btn_perform).isEnabled());

        // Waits out the 400 ms tap guard before confirming.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        activity.findViewById(R.id.btn_perform).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // Only the still-ticked row gets an ACTION_DELETE intent with a package: URI, no second
        // intent follows, and the screen finishes.
        assertEquals("package:" + activity.whiteList.get(1).packageName, uninstall.getDataString());
        assertFalse(uninstall.getDataString().endsWith(untick));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void confirmIsOffWhileNothingIsTicked() {
        CpuConsumingListActivity activity = Robolectric.buildActivity(CpuConsumingListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView_white);
        // Unticks row 0, waits out the guard, then unticks row 1 so nothing is ticked and confirm
        // turns off; ticking row 1 again after another wait turns it back on.
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        list.performItemClick(null, 1, 1);
        assertFalse(activity.findViewById(R.id.btn_perform).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        list.performItemClick(null, 1, 1);
        assertTrue(activity.findViewById(R.id.btn_perform).isEnabled());
    }

    private void sample(long total, long hog1, long hog2, long idle, long jvm) throws Exception {
        // The cpu line's first field carries the whole total with the other fields at zero, and a
        // per-core line follows it.
        write("stat", "cpu  " + total + " 0 0 0 0 0 0 0 0 0\ncpu0 0 0 0 0\n");
        process(11, "com.example.hog1", hog1);
        // The ":remote" suffix marks a sub-process; the test expects it listed under
        // com.example.hog2.
        process(12, "com.example.hog2:remote", hog2);
        process(13, "com.example.idle", idle);
        // A command line that is a file path rather than a package stands for the JVM process,
        // which the list leaves out.
        process(14, "/usr/bin/java", jvm);
    }

    private void process(int pid, String cmdline, long ticks) throws Exception {
        // cmdline arguments are NUL-separated, so only the text before the first NUL names the
        // process.
        write(pid + "/cmdline", cmdline + "\0--flag\0");
        // The name in parentheses itself contains ") ", so fields have to be read after the last
        // closing parenthesis; the ticks sit in the utime field, the 14th, with stime 0.
        write(pid + "/stat", pid + " (name with) paren) S 1 1 1 0 -1 0 0 0 0 0 " + ticks + " 0 0 0 20 0 1 0");
    }

    private void write(String path, String text) throws Exception {
        File file = new File(proc.getRoot(), path);
        // Creates the per-pid directory before writing into it.
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }
}
