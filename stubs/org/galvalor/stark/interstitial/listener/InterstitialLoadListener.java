/* Stand-in for the interstitial-ad SDK (an ad network client): the load callback. */
package org.galvalor.stark.interstitial.listener;

import org.galvalor.stark.interstitial.InterstitialAd;

public interface InterstitialLoadListener {
    void onAdFail();

    void onAdLoaded(InterstitialAd ad);
}
