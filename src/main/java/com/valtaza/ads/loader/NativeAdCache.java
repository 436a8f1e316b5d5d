/*
 * Keeps a first-in, first-out list of loaded native ads shared by all loaders in the process, plus
 * a list of listeners told of each insert. Loaders feed it through the listener from filler();
 * consumers call pollAd or register a listener. Both lists are guarded by the instance lock.
 */
package com.valtaza.ads.loader;

import android.content.Context;

import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.ResultCode;
import org.galvalor.stark.nativeads.listener.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide queue of loaded native ads for the result pages. Listeners hear of each ad that is put
 * in; pollAd takes the oldest one that can still be shown.
 */
public class NativeAdCache {
    private static NativeAdCache instance;
    private final List<NativeAd> ads = new ArrayList<>();
    private final List<NativeAdListener> listeners = new ArrayList<>();

    public static synchronized NativeAdCache getInstance(Context context) {
        if (instance == null) {
            instance = new NativeAdCache();
        }
        return instance;
    }

    public synchronized NativeAd pollAd() {
        // Ads that can no longer be shown are discarded during the scan, so a poll may empty the
        // queue and still return null.
        while (!ads.isEmpty()) {
            NativeAd ad = ads.remove(0);
            if (ad.canShow()) {
                return ad;
            }
        }
        return null;
    }

    public void put(NativeAd ad) {
        List<NativeAdListener> copy;
        synchronized (this) {
            ads.add(ad);
            // The listener list is copied under the lock and called outside it, so a listener may
            // add or remove listeners, or poll, without deadlock or concurrent-modification
            // errors.
            copy = new ArrayList<>(listeners);
        }
        for (NativeAdListener listener : copy) {
            listener.onAdLoaded(ad);
        }
    }

    public synchronized void addListener(NativeAdListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(NativeAdListener listener) {
        listeners.remove(listener);
    }

    /** Loader listener that puts each loaded ad into this cache. */
    public NativeAdListener filler() {
        return new NativeAdListener() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                // Null results are dropped and failures ignored, so only real ads reach the queue.
                if (ad != null) {
                    put(ad);
                }
            }

            @Override
            public void onAdFailed(ResultCode code) {
            }
        };
    }
}
