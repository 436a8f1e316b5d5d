/*
 * Checks that pollAd on NativeAdCache and on SplashInterstitialCache throws away unusable entries
 * and returns the first usable one. Both caches are filled directly through their adList, and the
 * list is empty after one good poll.
 */
package org.galvalor.splash.sdk.stark;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.galvalor.stark.interstitial.InterstitialAd;
import org.galvalor.stark.interstitial.InterstitialType;
import org.galvalor.stark.interstitial.comb.InterstitialHolder;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAdType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashAdCachesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pollSkipsExpiredAndDestroyedAds() {
        NativeAdCache natives = new NativeAdCache(app);
        NativeAd fresh = new NativeAd(NativeAdType.ADMOB_NATIVE, 60000);
        // A lifetime of -1 makes this ad expired from the start, so the first poll must skip it
        // and return fresh, and the second poll must return null.
        natives.adList.add(new NativeAd(NativeAdType.ADMOB_NATIVE, -1));
        natives.adList.add(fresh);
        assertSame(fresh, natives.pollAd());
        assertNull(natives.pollAd());

        SplashInterstitialCache interstitials = new SplashInterstitialCache(app);
        // aged was loaded 2 s ago with a 1 s lifetime, so it has expired. clockBack was loaded 60
        // s in the future and must also be rejected. destroyed holds a destroyed native ad. Only
        // good is usable.
        InterstitialHolder aged = interstitial(-2000);
        InterstitialHolder clockBack = interstitial(60000);
        InterstitialHolder destroyed = new InterstitialHolder(app, "unit", 0, null, false);
        destroyed.nativeAd = new NativeAd(NativeAdType.ADMOB_NATIVE, 60000);
        destroyed.nativeAd.destroy();
        InterstitialHolder good = interstitial(0);
        interstitials.adList.add(aged);
        interstitials.adList.add(clockBack);
        interstitials.adList.add(destroyed);
        interstitials.adList.add(good);
        assertSame(good, interstitials.pollAd());
        assertNull(interstitials.pollAd());
    }

    /** An interstitial that lives one second, loaded at now + shift. */
    private InterstitialHolder interstitial(long shift) {
        InterstitialHolder holder = new InterstitialHolder(app, "unit", false);
        holder.interstitial = new InterstitialAd(InterstitialType.ADMOB_INTERSTITIAL, 1000);
        // Shifting loadTime moves the load moment. For example, -2000 means loaded two seconds
        // ago, which is past its 1000 ms lifetime.
        holder.interstitial.loadTime += shift;
        return holder;
    }
}
