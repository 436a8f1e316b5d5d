/*
 * Robolectric tests for SplashLoadDataService, run against a local loopback server, checking what
 * the service leaves on disk: the flat data file, the image files, and the per-link saved flags
 * and last-visit time in the shared prefs file. Each test first points the service at a fresh
 * server and makes Wi-Fi the active network. Either the service is started, or a stored payload is
 * written first so the service can replay it. Because downloads finish in the background, waitFor
 * polls the prefs while running the main looper until the expected flag or time appears.
 */
package org.galvalor.splash.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.galvalor.remote.config.RemoteConfig;
import org.galvalor.splash.sdk.image.ImageSaver;
import org.galvalor.splash.sdk.storage.SplashDataReader;
import org.galvalor.splash.sdk.storage.SplashPrefs;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import loopback.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashLoadDataServiceTest {
    /**
     * Prefs file shared with the service. The tests read and write the last-visit time, the data
     * size and one boolean per image link in it.
     */
    private static final String PREFS = "splash_window_file_name";
    private final Application app = RuntimeEnvironment.getApplication();
    private String host;

    @Before
    public void pointAtLoopback() throws Exception {
        // Every test gets its own loopback host, and the sw.server.host config entry makes the
        // service request from that host instead of any other.
        host = LoopbackServer.start();
        RemoteConfig.put(app, "sw.server.host", host);
        // Wi-Fi is the default so that images are downloaded; tests that need no network or mobile
        // data override it.
        network(ConnectivityManager.TYPE_WIFI);
    }

    @Test
    public void launchFetchesDataAndImagesFromServer() throws Exception {
        // Dropping earlier recorded starts makes getNextStartedService return exactly the intent
        // that launch produces.
        shadowOf(app).clearStartedServices();
        SplashLoadDataService.launch(app);
        Intent started = shadowOf(app).getNextStartedService();
        // Under Robolectric, launch only records the intent, so the service is built from it here
        // and its create and start steps run by hand.
        Robolectric.buildService(SplashLoadDataService.class, started).create().startCommand(0, 1);

        String splash = image("splash.png");
        String interstitial = image("interstitial.png");
        // Both images are saved off the main thread, so the file checks only run once both links
        // are flagged.
        waitFor(() -> saved(splash) && saved(interstitial));
        assertTrue(SplashDataReader.readFlatData(app) != null);
        assertTrue(ImageSaver.imageFile(app, splash).length() > 0);
        assertTrue(ImageSaver.imageFile(app, interstitial).length() > 0);
    }

    @Test
    public void visitsServerOnceIntervalPassedOrClockWentBack() throws Exception {
        // With no active network no image is requested, so this test observes only the visit time.
        network(-1);
        long now = System.currentTimeMillis();
        // Two cases: a visit 31 minutes ago, which the test expects to be past the interval, and
        // one an hour in the future, as if the clock went back. Both must lead to a new visit.
        for (long last : new long[]{now - 31 * 60 * 1000L, now + 60 * 60 * 1000L}) {
            SplashPrefs.putLong(PREFS, app, "sp.last.visit.time", last);
            start();
            // The wait ends when the stored time differs from the value just planted, which only a
            // server visit writes.
            waitFor(() -> SplashPrefs.getLong(PREFS, app, "sp.last.visit.time", 0) != last);
        }
    }

    @Test
    public void withinIntervalReplaysStoredFileWithoutVisit() throws Exception {
        // A visit one minute ago is within the interval, so the service is expected to use the
        // stored file rather than the server.
        long last = System.currentTimeMillis() - 60 * 1000L;
        SplashPrefs.putLong(PREFS, app, "sp.last.visit.time", last);
        store(image("stored.png"));
        start();

        waitFor(() -> saved(image("stored.png")));
        // The unchanged time shows no visit happened, and splash.png, which only the server lists,
        // stays unsaved.
        assertEquals(last, SplashPrefs.getLong(PREFS, app, "sp.last.visit.time", 0));
        assertFalse(saved(image("splash.png")));
    }

    @Test
    public void mobileDataSkipsFetchedImagesAndStopsAfterOne() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        SplashPrefs.putLong(PREFS, app, "sp.last.visit.time", System.currentTimeMillis() - 60 * 1000L);
        // a.png is flagged as saved up front, so on mobile data the service must pass over it and
        // take b.png next.
        SplashPrefs.putBoolean(PREFS, app, image("a.png"), true);
        store(image("a.png"), image("b.png"), image("c.png"));
        start();

        waitFor(() -> saved(image("b.png")));
        // The pause gives the service time to fetch c.png if it were going to, so the negative
        // check below is not passing just because the work had not run yet.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertFalse(saved(image("c.png")));
        // a.png was never downloaded, so no file for it may exist.
        assertFalse(ImageSaver.imageFile(app, image("a.png")).exists());
        assertNotEquals(0, ImageSaver.imageFile(app, image("b.png")).length());
    }

    private void start() {
        Robolectric.buildService(SplashLoadDataService.class).create().startCommand(0, 1);
    }

    private String image(String name) {
        // The same string is both the link the service downloads and the prefs key that saved
        // looks up.
        return "https://" + host + "/splash/image/" + name;
    }

    private boolean saved(String link) {
        // The service flags each finished image under its own link as key.
        return SplashPrefs.getBoolean(PREFS, app, link, false);
    }

    /** Writes a stored payload (the server's layout) of interstitial items with these links. */
    private void store(String... links) throws Exception {
        // Layout as written here: an int 0, the item count, then for each item an int 1 and the
        // link as modified UTF-8 with a two-byte length prefix.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0);
        out.writeInt(links.length);
        for (String link : links) {
            out.writeInt(1);
            out.writeUTF(link);
        }
        try (FileOutputStream file = app.openFileOutput("sw_flat_data", Context.MODE_PRIVATE)) {
            bytes.writeTo(file);
        }
        // The byte count is stored with the file. For example, one 40-character link gives 4 + 4 +
        // 4 + 2 + 40 = 54 bytes.
        SplashPrefs.putLong(PREFS, app, "sw.data.size", bytes.size());
    }

    /** Makes type the active network; -1 for none, so that no image is requested. */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null network info means there is no connection. Otherwise a connected, available
        // network of the given type is reported.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 600 rounds of 50 ms, about 30 seconds. Each round runs pending main-looper work so
        // posted callbacks can set the flag, and the final assert fails the test if the condition
        // never held.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
