/*
 * Each loadAd call builds a fresh ad loader and races it against a five-second timer on the main
 * thread. The first of ad, failure or timeout answers the caller. An ad arriving after the timeout
 * goes to timeoutListener if one is set; otherwise it replaces cachedAd. Both of those fields are
 * shared by all loads.
 */
package com.valtaza.ads.notifyclean;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAdLoader;
import org.galvalor.stark.nativeads.ResultCode;
import org.galvalor.stark.nativeads.StarkNativeAd;
import org.galvalor.stark.nativeads.listener.NativeAdListener;

/**
 * Loads the native ad of the notify-clean card. A load answers its listener with the ad, or with
 * null on no fill or after the timeout; an ad that arrives later goes to timeoutListener, or is
 * kept in cachedAd when no one listens.
 */
public final class NotifyCleanAdLoader {
    private static final long TIMEOUT_MILLIS = 5000L;
    private static NotifyCleanAdLoader instance;
    private final Context context;
    /**
     * Bound to the main looper, so the timeout callback always runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    public AdListener timeoutListener;
    public StarkNativeAd cachedAd;

    private NotifyCleanAdLoader(Context context) {
        this.context = context;
    }

    public static synchronized NotifyCleanAdLoader getInstance(Context context) {
        if (instance == null) {
            instance = new NotifyCleanAdLoader(context.getApplicationContext());
        }
        return instance;
    }

    public void loadAd(final AdListener listener) {
        // A one-element array, so the anonymous classes can share a mutable flag; each call gets
        // its own.
        final boolean[] timedOut = {false};
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                timedOut[0] = true;
                listener.onAdLoaded(null);
            }
        };
        NativeAdLoader loader = new NativeAdLoader.Builder(context, "M-NotifyClean-0001").build();
        loader.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                handler.removeCallbacks(timeout);
                // An ad of any other type is passed on as null.
                StarkNativeAd starkAd = ad instanceof StarkNativeAd ? (StarkNativeAd) ad : null;
                if (!timedOut[0]) {
                    listener.onAdLoaded(starkAd);
                } else if (timeoutListener != null) {
                    timeoutListener.onAdLoaded(starkAd);
                } else {
                    cachedAd = starkAd;
                }
            }

            @Override
            public void onAdFailed(ResultCode code) {
                handler.removeCallbacks(timeout);
                // After a timeout the caller has already received null, so a failure then is
                // silent.
                if (!timedOut[0]) {
                    listener.onAdLoaded(null);
                }
            }
        });
        // Posted before the load starts, so even a result delivered at once finds the timeout
        // queued and removes it.
        handler.postDelayed(timeout, TIMEOUT_MILLIS);
        loader.controller.load();
    }

    public interface AdListener {
        void onAdLoaded(StarkNativeAd ad);
    }
}
