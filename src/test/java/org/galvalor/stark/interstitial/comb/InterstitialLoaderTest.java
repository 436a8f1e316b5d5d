/*
 * Tests InterstitialLoader built from an InterstitialConfig strategy string. Each load reports
 * through a shared callback that appends the error message or the holder to results.
 * NativeAdLoader.fill decides which ad the sources can return, and the main looper is idled so
 * that asynchronous loads finish. The tests cover moving along the source chain, parsing of bad
 * strategies, and showing a native holder full screen.
 */
package org.galvalor.stark.interstitial.comb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.galvalor.stark.interstitial.comb.activity.NativeAdActivity;

import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAdLoader;
import org.galvalor.stark.nativeads.NativeAdType;
import org.galvalor.stark.nativeads.StarkNativeAd;
import org.galvalor.stark.nativeads.StaticNativeAd;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialLoaderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Callback results in arrival order: a String for a failure, an InterstitialHolder for a
     * success.
     */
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
        // Two entries. The test expects the first to give no fill and the second to return the
        // filled ad wrapped as a TYPE_NATIVE holder.
        InterstitialLoader loader = loader("ab1:1,fb0:2", "chain");
        loader.load(callback);
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        InterstitialHolder holder = (InterstitialHolder) results.get(0);
        assertSame(ad, holder.nativeAd);
        assertEquals(InterstitialHolder.TYPE_NATIVE, holder.type);

        // The second load reports the same holder without any idling, so it is served from the
        // cache.
        loader.load(callback);
        assertSame(holder, results.get(1));
    }

    @Test
    public void strategyParsingSkipsEmptyAndMalformedEntries() {
        // Empty and null strategies report "invalid ad strategy". "ab0,:,x:y:z1" reports "All
        // source No Fill" when nothing is filled, and the expected list fixes this order.
        loader("", "empty").load(callback);
        loader(null, "none").load(callback);
        loader("ab0,:,x:y:z1", "malformed").load(callback);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("invalid ad strategy", "invalid ad strategy", "All source No Fill"), results);

        NativeAd ad = new NativeAd(NativeAdType.FACEBOOK_NATIVE, 60000);
        NativeAdLoader.fill(ad);
        // Empty and malformed entries are passed over, so fb0:3 still loads the filled ad. Its
        // holder is the fourth result, after the three failures above.
        loader(",,bad,fb0:3", "gaps").load(callback);
        ShadowLooper.idleMainLooper();
        assertSame(ad, ((InterstitialHolder) results.get(3)).nativeAd);
    }

    @Test
    public void loadedNativeHolderShowsItsAdFullScreen() {
        StaticNativeAd content = new StaticNativeAd();
        content.title = "Ad title";
        content.text = "Ad text";
        content.callToAction = "Install";
        // Title, text and call to action are filled in so the activity's views can be checked
        // against them.
        NativeAdLoader.fill(new StarkNativeAd(NativeAdType.ADMOB_NATIVE, content, 60000));
        loader("ab0:1", "show").load(callback);
        ShadowLooper.idleMainLooper();
        ((InterstitialHolder) results.get(0)).show();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NativeAdActivity.class.getName(), started.getComponent().getClassName());
        NativeAdActivity activity = Robolectric.buildActivity(NativeAdActivity.class, started).setup().get();
        assertEquals("Ad title", ((TextView) activity.findViewById(R.id.textview_title)).getText().toString());
        assertEquals("Install", ((TextView) activity.findViewById(R.id.button_install)).getText().toString());
        // Clicking close must finish the activity.
        activity.findViewById(R.id.button_close).performClick();
        assertTrue(activity.isFinishing());
    }

    private InterstitialLoader loader(String strategy, String placement) {
        InterstitialConfig config = new InterstitialConfig.Builder().setStrategy(strategy, 1000).build();
        // Each loader gets its own placement name, prefixed with "test-".
        return new InterstitialLoader(app, config, "test-" + placement);
    }
}
