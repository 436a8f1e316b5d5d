/*
 * Builds a loader for the preload placement on each call, points it at the shared NativeAdCache
 * and starts loading at once.
 */
package com.valtaza.ads.preload;

import android.content.Context;

import com.valtaza.ads.loader.NativeAdCache;

import org.galvalor.stark.nativeads.NativeAdLoader;

/** Starts a native-ad load ahead of time; the ad waits in NativeAdCache for the next result page. */
public class AdPreloader {
    public static void preload(Context context) {
        NativeAdLoader loader = new NativeAdLoader.Builder(context.getApplicationContext(), "M-Preload-0001").build();
        // The cache's filler drops nulls and failures, so only a loaded ad is queued.
        loader.setAdListener(NativeAdCache.getInstance(context).filler());
        loader.controller.load();
    }
}
