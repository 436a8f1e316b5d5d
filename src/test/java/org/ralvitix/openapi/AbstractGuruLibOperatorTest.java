/*
 * Tests BoosterGuruLibOperator after init: an update check triggered through CoreService, a reset
 * of stored update state when the version code changes, and deletion of expired files on screen
 * broadcasts. GuruClient is configured before each test, and results are read from the guru_prefs
 * file and from SharedPrefUtils. Every call to startOperator builds a new operator with its own
 * store and listener and runs init, which is what lets these broadcasts and intents reach it.
 */
package org.ralvitix.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.lanvavik.tools.booster.guru.BoosterGuruLibOperator;
import com.lanvavik.tools.booster.guru.GuruConfigBuilder;
import com.lanvavik.tools.booster.guru.GuruListener;
import com.lanvavik.tools.booster.guru.GuruStore;
import com.lanvavik.tools.booster.service.CoreService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvitix.GuruClient;
import org.ralvitix.util.SharedPrefUtils;
import org.interlaken.common.utils.FileUtil;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AbstractGuruLibOperatorTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The default builder configuration is installed before any operator is created.
        GuruClient.configure(new GuruConfigBuilder(app).build());
    }

    private BoosterGuruLibOperator startOperator() {
        BoosterGuruLibOperator operator = new BoosterGuruLibOperator(app, new GuruStore(app), new GuruListener(app));
        operator.init();
        return operator;
    }

    private SharedPreferences guruPrefs() {
        return app.getSharedPreferences("guru_prefs", Context.MODE_PRIVATE);
    }

    @Test
    public void checkForUpdateFromCoreServiceRunsTheCheck() {
        startOperator();
        // Removing the last-check timestamp means any non-zero value afterwards can only come from
        // this check.
        guruPrefs().edit().remove("sp_key_upd_lat_stp").commit();

        // The check-update action goes to CoreService as an ordinary start command.
        Robolectric.buildService(CoreService.class, new Intent(CoreService.ACTION_CHECK_UPDATE))
                .create().startCommand(0, 1);
        // Running the main looper lets the posted update work finish before the prefs are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotEquals(0L, guruPrefs().getLong("sp_key_upd_lat_stp", 0L));
        // The check stores "1.0.1" as the local version.
        assertEquals("1.0.1", guruPrefs().getString("sp_key_upd_local_version", null));
    }

    @Test
    public void versionChangeResetsUpdateStateOnce() {
        // A stored version code of 7 differs from the current one, which the test expects to be 1,
        // so init must reset the update state.
        SharedPrefUtils.setLong(app, "sp_last_update_ins_vc", 7);
        // A stale download URL and force flag that the reset must clear, to "" and false.
        guruPrefs().edit().putString("sp_key_upd_dl_url", "https://old").putBoolean("sp_key_upd_force", true).commit();
        startOperator();
        assertEquals("", guruPrefs().getString("sp_key_upd_dl_url", null));
        assertFalse(guruPrefs().getBoolean("sp_key_upd_force", true));
        assertEquals(1L, SharedPrefUtils.getLong(app, "sp_last_update_ins_vc", 0));
        // The old code 7 moves to sp_last_last_update_ins_vc, and sp_key_r_s_u_n_t gets a non-zero
        // time.
        assertEquals(7L, SharedPrefUtils.getLong(app, "sp_last_last_update_ins_vc", 0));
        assertNotEquals(0L, SharedPrefUtils.getLong(app, "sp_key_r_s_u_n_t", 0));

        // Same version on the next start: the stored state stays.
        guruPrefs().edit().putString("sp_key_upd_dl_url", "https://new").commit();
        // Same version code on this start, so the new URL survives and the previous code stays 7.
        startOperator();
        assertEquals("https://new", guruPrefs().getString("sp_key_upd_dl_url", null));
        assertEquals(7L, SharedPrefUtils.getLong(app, "sp_last_last_update_ins_vc", 0));
    }

    @Test
    public void screenEventsCleanExpiredFilesAtMostOnceInTwoHours() throws Exception {
        startOperator();
        // The cleanup works in the guru folder on external storage.
        File dir = FileUtil.getExternalStorageFile(app, "guru");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        // Eight days old is expected to be expired, while a file created just now is kept.
        File old = expiredFile(dir, "old.log");
        File fresh = new File(dir, "fresh.log");
        assertTrue(fresh.createNewFile());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(old.exists());
        assertTrue(fresh.exists());

        // A second expired file made right after the first cleanup.
        File later = expiredFile(dir, "later.log");
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        // It survives because the screen-on broadcast comes within two hours of the last cleanup.
        assertTrue(later.exists());
    }

    private static File expiredFile(File dir, String name) throws Exception {
        File file = new File(dir, name);
        assertTrue(file.createNewFile());
        // 8 * 24 * 3600 * 1000 = 691,200,000 ms, which still fits in an int before it is
        // subtracted as a long.
        assertTrue(file.setLastModified(System.currentTimeMillis() - 8 * 24 * 3600 * 1000L));
        return file;
    }
}
