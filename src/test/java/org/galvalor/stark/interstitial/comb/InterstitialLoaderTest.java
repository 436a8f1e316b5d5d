package org.galvalor.stark.interstitial.comb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAdLoader;
import org.galvalor.stark.nativeads.NativeAdType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialLoaderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> results = new ArrayList<>();
    private final InterstitialLoader.LoadCallback callback = new InterstitialLoader.LoadCallback() {
        @Override
        public void onLoadFailed(String errorMsg) {
            results.add(errorMsg);
        }

        @Override
        public void onLoaded(InterstitialHolder holder) {
            results.add(holder);
        }
    };

    @Test
    public void chainMovesPastNoFillToTheNextSourceAndCachesTheHolder() {
        NativeAd ad = new NativeAd(NativeAdType.ADMOB_NATIVE, 60000);
        NativeAdLoader.fill(ad);
        InterstitialLoader loader = loader("ab1:1,fb0:2", "chain");
        loader.load(callback);
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        InterstitialHolder holder = (InterstitialHolder) results.get(0);
        assertSame(ad, holder.nativeAd);
        assertEquals(InterstitialHolder.TYPE_NATIVE, holder.type);

        loader.load(callback);
        assertSame(holder, results.get(1));
    }

    @Test
    public void strategyParsingSkipsEmptyAndMalformedEntries() {
        loader("", "empty").load(callback);
        loader(null, "none").load(callback);
        loader("ab0,:,x:y:z1", "malformed").load(callback);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("invalid ad strategy", "invalid ad strategy", "All source No Fill"), results);

        NativeAd ad = new NativeAd(NativeAdType.FACEBOOK_NATIVE, 60000);
        NativeAdLoader.fill(ad);
        loader(",,bad,fb0:3", "gaps").load(callback);
        ShadowLooper.idleMainLooper();
        assertSame(ad, ((InterstitialHolder) results.get(3)).nativeAd);
    }

    private InterstitialLoader loader(String strategy, String placement) {
        InterstitialConfig config = new InterstitialConfig.Builder().setStrategy(strategy, 1000).build();
        return new InterstitialLoader(app, config, "test-" + placement);
    }
}
