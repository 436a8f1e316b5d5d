/* Stand-in for the native-ad SDK (an ad network client): the load callback. */
package org.galvalor.stark.nativeads.listener;

import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.ResultCode;

public interface NativeAdListener {
    void onAdLoaded(NativeAd ad);

    void onAdFailed(ResultCode code);
}
