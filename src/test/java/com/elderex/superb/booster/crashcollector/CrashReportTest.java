/*
 * Exercises the crash flow end to end. CrashStore, as the uncaught-exception handler, writes a
 * crash file, starts UploadActivity and hands the error to the previous handler. UploadActivity
 * asks first, uploads to the crash host and shows a result dialog, and the store is cleared
 * whether or not the upload succeeds. The host points at a loopback server, and the test reads
 * what it received from CrashUploadHandler.UPLOADS.
 */
package com.elderex.superb.booster.crashcollector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.TextView;

import com.turbo.global.utils.ServerConfig;

import loopback.CrashUploadHandler;
import loopback.LoopbackServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    private Application app;
    private CrashStore store;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        store = CrashStore.getInstance(app);
        // Every test starts with the crash host on the loopback server, and the failure test
        // overrides it afterwards.
        ServerConfig.setHost(app, "crash.host", LoopbackServer.start());
    }

    private void crash(String message) {
        // A no-op previous handler, so handing the error on leaves the test thread alone.
        store.defaultHandler = (thread, error) -> { };
        store.uncaughtException(Thread.currentThread(), new IllegalStateException(message));
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps Upload and waits for the result dialog's text. */
    private String upload() throws Exception {
        // setup drives the activity to the resumed state, which shows the ask dialog.
        Robolectric.buildActivity(UploadActivity.class).setup();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(com.elderex.superb.booster.R.string.cr_upload_description), message(ask));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work so that the progress dialog appears.
        ShadowLooper.idleMainLooper();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        // The upload finishes off the main thread. Up to 200 polls of 50 ms, about 10 seconds,
        // wait for the result dialog to replace the progress one, and idling the looper delivers
        // its posting.
        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == progress; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return message(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aCrashIsStoredReportedAndHandedOn() throws Exception {
        List<Throwable> handedOn = new ArrayList<>();
        store.defaultHandler = (thread, error) -> handedOn.add(error);
        IllegalStateException error = new IllegalStateException("boom");
        store.uncaughtException(Thread.currentThread(), error);

        String saved = new String(java.nio.file.Files.readAllBytes(store.getCrashFile().toPath()));
        assertTrue(saved.contains("IllegalStateException: boom"));
        assertEquals(UploadActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The same error object, not a copy, reaches the previous handler.
        assertSame(error, handedOn.get(0));

        // After clear, no crash file is reported.
        store.clear();
        assertNull(store.getCrashFile());
    }

    @Test
    public void uploadSendsTheCrashAndClearsTheStore() throws Exception {
        crash("upload me");
        assertEquals(app.getString(com.elderex.superb.booster.R.string.cr_upload_ok), upload());
        // Takes the newest upload, because earlier tests in the run may have sent others.
        String last = CrashUploadHandler.UPLOADS.get(CrashUploadHandler.UPLOADS.size() - 1);
        // The body begins with a hermes line and then carries the crash text.
        assertTrue(last.startsWith("hermes\n"));
        assertTrue(last.contains("upload me"));
        assertNull(store.getCrashFile());
    }

    @Test
    public void aFailedUploadShowsTheErrorAndStillClearsTheStore() throws Exception {
        // Port 1 on the local host is expected to refuse the connection, so the upload fails.
        ServerConfig.setHost(app, "crash.host", "127.0.0.1:1");
        crash("lost");
        assertEquals(app.getString(com.elderex.superb.booster.R.string.cr_upload_error), upload());
        assertNull(store.getCrashFile());
    }
}
