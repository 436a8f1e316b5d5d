/*
 * Bound clients ask for ads through a Messenger: what 5 requests a native ad and what 10 an
 * interstitial. A cached ad is sent at once. Otherwise, if loading is allowed, the client's
 * replyTo is kept and the matching listener sends the ad when it loads; if not, a refusal (7 or
 * 12) is sent. onStartCommand preloads both caches, what 6 or unbind detaches the client, and
 * onDestroy destroys cached ads and loaders. When CoreState.getState is nonzero at creation the
 * caches are never built and binding returns null.
 */
package org.galvalor.splash.sdk.stark;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.fantasy.core.CoreState;

import org.galvalor.stark.interstitial.comb.InterstitialHolder;
import org.galvalor.stark.nativeads.NativeAd;

public class SplashService extends Service {
    private NativeAdCache nativeCache;
    private SplashInterstitialCache interstitialCache;
    private boolean stopped;
    /**
     * One slot is shared by both listeners, so a later waiting request of either kind replaces the
     * reply target of an earlier one.
     */
    private Messenger clientMessenger;

    public SplashService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (stopped)
            return null;

        // Clients reach the handler below through this binder.
        return messenger.getBinder();
    }

    /**
     * Clears listeners and the reply target, so loads finishing after the client leaves stay in
     * the caches instead of being sent.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        if (nativeCache != null) {
            nativeCache.listener = null;
        }
        if (interstitialCache != null) {
            interstitialCache.listener = null;
        }
        clientMessenger = null;

        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        if (CoreState.getState(this) != 0) {
            stopped = true;
            super.onCreate();
            super.stopSelf();
            return;
        }

        super.onCreate();

        // Both caches are built with the application context and live until onDestroy.
        nativeCache = new NativeAdCache(getApplicationContext());
        interstitialCache = new SplashInterstitialCache(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (stopped)
            return super.onStartCommand(intent, flags, startId);

        // A start preloads, so that the first request finds an ad waiting. Each load checks the
        // ad switch and the interval itself.
        nativeCache.load();
        interstitialCache.load();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Created when the service object is constructed. Handler() binds to that thread's Looper, so
     * messages are handled there.
     */
    public Messenger messenger = new Messenger(new Handler() {
        @Override
        public void handleMessage(Message msg) {



            switch (msg.what) {

                case 5: {


                    try {

                        // pollAd removes the ad from the cache, so each ad goes to one client
                        // only.
                        NativeAd ad = nativeCache.pollAd();

                        if (ad != null) {
                            Message message = new Message();
                            message.obj = ad;
                            message.what = 2;
                            // Exceptions from send are swallowed by the catch below, without a
                            // retry.
                            msg.replyTo.send(message);

                            // After a direct reply the listener is cleared and a refill load is
                            // attempted, still subject to the interval check.
                            nativeCache.listener = null;
                            nativeCache.load();

                        } else {

                            // The client waits only when a load could start. Otherwise it gets 7
                            // at once instead of waiting for an ad that would not come.
                            if (nativeCache.isEnabled() && nativeCache.isIntervalPassed()) {
                                clientMessenger = msg.replyTo;
                                nativeCache.listener = nativeListener;

                                nativeCache.load();

                            } else {

                                Message message = new Message();
                                message.what = 7;
                                msg.replyTo.send(message);
                            }

                        }


                    } catch (Exception e) {
                        //ignore
                    }
                    break;
                }
                // Interstitials follow the same flow, with 11 for an ad and 12 for a refusal.
                case 10: {
                    try {
                        InterstitialHolder interstitial = interstitialCache.pollAd();
                        if (interstitial != null) {
                            Message message = new Message();
                            message.obj = interstitial;
                            message.what = 11;
                            msg.replyTo.send(message);

                            interstitialCache.listener = null;
                            interstitialCache.load();
                        } else {
                            if (interstitialCache.isEnabled() && interstitialCache.isIntervalPassed()) {
                                clientMessenger = msg.replyTo;
                                interstitialCache.listener = interstitialListener;
                                interstitialCache.load();
                            } else{
                                Message message = new Message();
                                message.what = 12;
                                msg.replyTo.send(message);
                            }
                        }
                    } catch (Exception e) {
                        //ignore
                    }
                    break;
                }

                // 3 is accepted and ignored.
                case 3: {
                    break;
                }

                // 6 detaches the waiting client, so later loads stay in the caches for the next
                // poll.
                case 6:
                    clientMessenger = null;
                    if (nativeCache != null) {
                        nativeCache.listener = null;
                    }

                    if (interstitialCache != null) {
                        interstitialCache.listener = null;
                    }

                    break;
                default:
                    break;
            }
        }
    });

    NativeAdCache.Listener nativeListener = new NativeAdCache.Listener() {
        @Override
        public void onAdLoaded() {

            // With no waiting client, the loaded ad stays cached for the next what 5 request.
            if (clientMessenger == null) {
                return;
            }

            // The ad is polled rather than taken from the callback, so an older cached ad may be
            // sent first and expired ones are dropped. The listener stays set after sending, so
            // later loads also go to this client.
            NativeAd ad = nativeCache.pollAd();
            if (ad != null) {
                try {
                    Message message = new Message();
                    message.obj = ad;
                    message.what = 2;

                    clientMessenger.send(message);
                } catch (Exception e) {
                    //ignore
                }
            }
        }
    };

    SplashInterstitialCache.Listener interstitialListener = new SplashInterstitialCache.Listener() {

        @Override
        public void onAdLoaded() {
            // Mirrors nativeListener for interstitial holders and replies with 11.
            if (clientMessenger == null) {
                return;
            }
            InterstitialHolder interstitial = interstitialCache.pollAd();
            if (interstitial != null) {
                try {
                    Message message = new Message();
                    message.obj = interstitial;
                    message.what = 11;
                    clientMessenger.send(message);
                } catch (Exception e) {
                    //ignore
                }
            }
        }
    };

    @Override
    public void onDestroy() {

        // A service that stopped itself in onCreate built no caches, so only the superclass runs.
        if (stopped) {
            super.onDestroy();
            return;
        }

        super.onDestroy();

        // Each cached ad has its view and event listener cleared before destroy. The loader's
        // listener is then removed and its controller destroyed.
        if (nativeCache != null) {
            NativeAdCache cache = nativeCache;
            cache.listener = null;
            if (cache.adList != null && !cache.adList.isEmpty()) {
                while (!cache.adList.isEmpty()) {
                    NativeAd ad = cache.adList.remove(0);
                    if (ad != null) {
                        ad.setView(null);
                        ad.setEventListener(null);
                        ad.destroy();
                    }
                }
            }
            if (cache.loader != null) {
                cache.loader.setAdListener(null);
                cache.loader.controller.destroy();
            }
        }

        // Cached holders are released and their listener cleared before the loader is destroyed.
        if (interstitialCache != null) {
            SplashInterstitialCache cache = interstitialCache;
            cache.listener = null;
            if (cache.adList != null && !cache.adList.isEmpty()) {
                while (!cache.adList.isEmpty()) {
                    InterstitialHolder ad = cache.adList.remove(0);
                    if (ad != null) {
                        ad.release();
                        ad.listener = null;
                        ad.release();
                    }
                }
            }
            if (cache.loader != null) {
                cache.loader.destroy();
            }
        }

    }
}
