/* Stand-in for the Facebook Audience Network SDK (an ad network): a native ad of that network. */
package com.facebook.ads;

import android.content.Context;

public class NativeAd {
    /**
     * Ignores both arguments, while the SDK's NativeAd keeps the placement ID for loading an ad.
     */
    public NativeAd(Context context, String placementId) {
    }
}
