/*
 * Lazily creates one ad loader for the result placement, wired to put its ads into the shared
 * NativeAdCache, and starts it on request.
 */
package com.valtaza.ads.loader;

import android.content.Context;

import org.galvalor.stark.nativeads.NativeAdLoader;

/**
 * Loads the native ad of the boost result page into NativeAdCache; one load at a time.
 */
public class ResultAdLoader {
    private static ResultAdLoader instance;
    private final NativeAdLoader loader;

    private ResultAdLoader(Context context) {
        loader = new NativeAdLoader.Builder(context, "M-Result-0001").build();
        loader.setAdListener(NativeAdCache.getInstance(context).filler());
    }

    public static synchronized ResultAdLoader getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the long-lived singleton does not hold the
            // caller's activity.
            instance = new ResultAdLoader(context.getApplicationContext());
        }
        return instance;
    }

    public void load() {
        // A call while a load is running does nothing, so repeated calls never stack loads.
        if (!loader.controller.isLoading()) {
            loader.controller.load();
        }
    }
}
