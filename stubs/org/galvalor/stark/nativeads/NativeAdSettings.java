/* Stand-in for the ad SDK's settings: it keeps the app's request handler. */
package org.galvalor.stark.nativeads;

import com.valtaza.ads.AdRequestHandler;

public final class NativeAdSettings {
    private static final NativeAdSettings INSTANCE = new NativeAdSettings();
    public AdRequestHandler requestHandler;

    public static NativeAdSettings getInstance() {
        return INSTANCE;
    }
}
