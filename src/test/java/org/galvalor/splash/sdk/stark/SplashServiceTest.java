/*
 * Robolectric tests that talk to SplashService through Messenger requests, as a bound client
 * would. bind wraps the service's onBind binder in a Messenger, send attaches the test's client as
 * replyTo, and ask sends a request, runs the main looper and expects exactly one reply. Remote
 * config entries and the loaders' fill calls decide which ad a request can get. SplashConfig's
 * static instance is cleared before each test.
 */
package org.galvalor.splash.sdk.stark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.galvalor.remote.config.RemoteConfig;
import org.galvalor.stark.interstitial.InterstitialAd;
import org.galvalor.stark.interstitial.InterstitialSourceLoader;
import org.galvalor.stark.interstitial.InterstitialType;
import org.galvalor.stark.interstitial.comb.InterstitialHolder;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAdLoader;
import org.galvalor.stark.nativeads.NativeAdType;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The client handler runs on the main looper, so replies only arrive when a test idles it.
     */
    private final List<Message> replies = new ArrayList<>();
    private final Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A copy is kept because the Looper recycles the dispatched Message once handleMessage
            // returns.
            replies.add(Message.obtain(msg));
        }
    });

    /** SplashConfig keeps the first context it sees; each test runs in a new application. */
    @Before
    public void freshConfig() throws Exception {
        // Clearing the static field by reflection makes the next SplashConfig use this test's
        // application.
        Field instance = SplashConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void answersNoAdWhileAdsAreOff() throws Exception {
        Messenger service = bind(Robolectric.buildService(SplashService.class).create());
        // With no config set, request 5 is answered with 7 and request 10 with 12, and neither
        // reply carries an ad.
        assertEquals(7, ask(service, 5).what);
        assertEquals(12, ask(service, 10).what);
    }

    @Test
    public void startedServicePreloadsSoTheFirstRequestGetsTheAd() throws Exception {
        // These tests set the config entry 2PRDLKt to 1 before expecting ads to be served.
        RemoteConfig.put(app, "2PRDLKt", "1");
        NativeAd ad = new NativeAd(NativeAdType.FACEBOOK_NATIVE, 60000);
        // The next native load will deliver this exact ad.
        NativeAdLoader.fill(ad);
        // The start command begins a preload, and idling lets it finish before any request is
        // made. So the first request 5 is answered with 2, carrying the preloaded ad.
        ServiceController<SplashService> started = Robolectric.buildService(SplashService.class).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();

        Message reply = ask(bind(started), 5);
        assertEquals(2, reply.what);
        assertSame(ad, reply.obj);
    }

    @Test
    public void interstitialComesBackWhenTheStandInFills() throws Exception {
        RemoteConfig.put(app, "2PRDLKt", "1");
        // Interstitial strategy in the same source:number form that InterstitialLoaderTest parses.
        RemoteConfig.put(app, "gHPh4CG", "ab1:7");
        InterstitialAd ad = new InterstitialAd(InterstitialType.ADMOB_INTERSTITIAL, 60000);
        InterstitialSourceLoader.fill(ad);
        Messenger service = bind(Robolectric.buildService(SplashService.class).create());

        Message reply = ask(service, 10);
        // Reply 11 carries an InterstitialHolder whose interstitial is the filled ad.
        assertEquals(11, reply.what);
        assertSame(ad, ((InterstitialHolder) reply.obj).interstitial);
    }

    @Test
    public void detachedClientGetsNothingAndTheAdWaitsInTheCache() throws Exception {
        RemoteConfig.put(app, "2PRDLKt", "1");
        NativeAd ad = new NativeAd(NativeAdType.ADMOB_NATIVE, 60000);
        NativeAdLoader.fill(ad);
        Messenger service = bind(Robolectric.buildService(SplashService.class).create());

        // Request 5 and then 6 are sent before the looper runs. No reply may reach the client, and
        // the loaded ad must still be in the cache for the next request 5.
        send(service, 5);
        send(service, 6);
        ShadowLooper.idleMainLooper();
        assertTrue(replies.isEmpty());
        assertSame(ad, ask(service, 5).obj);
    }

    private Messenger bind(ServiceController<SplashService> controller) {
        // onBind is called directly, with no binding through the system.
        return new Messenger(controller.get().onBind(null));
    }

    private void send(Messenger service, int what) throws Exception {
        Message message = Message.obtain(null, what);
        message.replyTo = client;
        service.send(message);
    }

    private Message ask(Messenger service, int what) throws Exception {
        replies.clear();
        send(service, what);
        ShadowLooper.idleMainLooper();
        // Exactly one reply per request; a missing or extra reply fails the test.
        assertEquals(1, replies.size());
        return replies.get(0);
    }
}
