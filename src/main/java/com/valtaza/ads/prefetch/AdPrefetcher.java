/*
 * Starts one native-ad load for the prefetch placement and sends its result into the shared
 * NativeAdCache.
 */
package com.valtaza.ads.prefetch;

import android.content.Context;

import com.valtaza.ads.loader.NativeAdCache;

import org.galvalor.stark.nativeads.NativeAdLoader;

/**
 * Fetches one more native ad for the next pages while the network is up.
 */
public class AdPrefetcher {
    public static void prefetch(Context context) {
        // A new loader is built on every call, so each call starts its own load.
        NativeAdLoader loader = new NativeAdLoader.Builder(context.getApplicationContext(), "M-Prefetch-0001").build();
        loader.setAdListener(NativeAdCache.getInstance(context).filler());
        loader.controller.load();
    }
}
