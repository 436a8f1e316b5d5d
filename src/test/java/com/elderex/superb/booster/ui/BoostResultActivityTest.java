/*
 * Tests the boost result screen, which shows a list of cards built from the freed-RAM extra, the
 * ad cache, the locker state and usage-access permission. setUp empties the app-wide ad cache and
 * denies usage access so each test starts from the same five cards, and tearDown destroys the
 * activity so its cache listener does not outlive the test. Card order is read from the info
 * flow's card data, while text checks lay out the RecyclerView and search its visible views.
 * Clicks and cache puts are followed by reading the cards again or idling the main looper, where
 * the screen posts its updates.
 */
package com.elderex.superb.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import atlas.moses.view.AtlasInfoFlow;

import com.elderex.superb.booster.R;
import com.lanvavik.launcher.stats.StatReporter;
import com.lanvavik.tools.booster.cards.provider.model.AdCardData;
import com.lanvavik.tools.booster.cards.provider.model.CardData;
import com.lanvavik.tools.booster.cards.provider.model.PermissionCardData;
import com.lanvavik.tools.booster.cards.provider.model.PromoCardData;
import com.lanvavik.tools.booster.cards.provider.model.ResultCardData;
import com.lanvavik.tools.booster.cards.provider.model.SmartLockCardData;
import com.lanvavik.tools.booster.cards.provider.model.TipCardData;
import com.taldario.common.card.Card;
import com.valtaza.ads.loader.NativeAdCache;

import org.galvalor.sdk.utils.LockerState;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAdType;
import org.galvalor.stark.nativeads.StarkNativeAd;
import org.galvalor.stark.nativeads.StaticNativeAd;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BoostResultActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<BoostResultActivity> controller;

    @Before
    public void setUp() {
        // pollAd returns null once the cache is empty, which ends the loop.
        while (NativeAdCache.getInstance(app).pollAd() != null) {
            // Empties the app-wide cache.
        }
        // Denied usage access makes the screen include its permission card.
        setUsageAccess(AppOpsManager.MODE_IGNORED);
    }

    @After
    public void tearDown() {
        // Takes the screen's listener off the app-wide ad cache.
        controller.destroy();
    }

    @Test
    public void showsFreedRamThenTheCardsAndCloses() {
        BoostResultActivity activity = start();
        List<Class<?>> order = new ArrayList<>();
        for (CardData data : cards(activity)) {
            order.add(data.getClass());
        }
        // With no ad, the locker off and access denied, the result card comes first and exactly
        // these five cards appear in this order.
        assertEquals(List.of(ResultCardData.class, PromoCardData.class, PermissionCardData.class,
                TipCardData.class, SmartLockCardData.class), order);
        // The intent passes 51200 as ramfree; 51200 / 1024 = 50, shown with two decimals as
        // "50.00MB".
        assertTrue(shown(activity, "50.00MB of RAM freed"));

        activity.findViewById(R.id.finish_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cachedAdIsTheSecondCard() {
        NativeAd ad = ad("Cached ad");
        NativeAdCache.getInstance(app).put(ad);
        // Reads the counter before starting so the assertion below checks a one-step increase from
        // whatever value earlier tests left behind.
        int shows = StatReporter.getCount(50058);
        BoostResultActivity activity = start();
        List<CardData> cards = cards(activity);
        // An ad already cached when the screen opens goes in right after the result card, pushing
        // the rest down by one for six cards.
        assertEquals(6, cards.size());
        assertTrue(cards.get(0) instanceof ResultCardData);
        assertSame(ad, ((AdCardData) cards.get(1)).nativeAd);
        assertTrue(cards.get(2) instanceof PromoCardData);
        assertTrue(shown(activity, "Cached ad"));
        assertEquals(shows + 1, StatReporter.getCount(50058));
    }

    @Test
    public void lateAdBecomesTheTopCard() {
        BoostResultActivity activity = start();
        int count = cards(activity).size();
        NativeAd first = ad("First");
        NativeAd second = ad("Second");
        NativeAdCache.getInstance(app).put(first);
        // An ad that arrives after the screen is built goes to the very top.
        assertSame(first, ((AdCardData) cards(activity).get(0)).nativeAd);
        NativeAdCache.getInstance(app).put(second);
        List<CardData> cards = cards(activity);
        assertSame(second, ((AdCardData) cards.get(0)).nativeAd);
        // The second late ad replaces the first at the top instead of adding another ad card, so
        // the count grows by one in total.
        assertEquals(count + 1, cards.size());
    }

    @Test
    public void promoTurnsTheLockerOnAndThenShowsItSaved() {
        BoostResultActivity activity = start();
        assertFalse(LockerState.isEnabled(app));
        // The first tap turns the locker on, yet the saved summary is not shown yet.
        click(activity, "Turn on");
        assertTrue(LockerState.isEnabled(app));
        assertFalse(shown(activity, app.getString(R.string.result_screen_save_on_summery)));

        // A second "Turn on" tap switches the card to its saved summary and the button text
        // disappears.
        click(activity, "Turn on");
        assertTrue(shown(activity, app.getString(R.string.result_screen_save_on_summery)));
        assertFalse(shown(activity, "Turn on"));
    }

    @Test
    public void permissionCardAsksForUsageAccessAndGoesOnceGranted() {
        BoostResultActivity activity = start();
        click(activity, "Allow");
        // The Allow button starts usage-access settings for a result, using request code 1001.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, request.intent.getAction());
        assertEquals(1001, request.requestCode);

        // A result while access is still denied leaves all five cards in place.
        shadowOf(activity).receiveResult(request.intent, 0, null);
        assertEquals(5, cards(activity).size());
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        // Once access is allowed, the same result removes the permission card, leaving four.
        shadowOf(activity).receiveResult(request.intent, 0, null);
        ShadowLooper.idleMainLooper();
        for (CardData data : cards(activity)) {
            assertFalse(data instanceof PermissionCardData);
        }
        assertEquals(4, cards(activity).size());
    }

    private BoostResultActivity start() {
        // ramfree drives the freed-RAM line; idling after setup lets cards posted during startup
        // be added before the test reads them.
        Intent intent = new Intent(app, BoostResultActivity.class).putExtra("ramfree", 51200L);
        controller = Robolectric.buildActivity(BoostResultActivity.class, intent).setup();
        BoostResultActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private void setUsageAccess(int mode) {
        // Changes the usage-stats app op for this app's uid and package, the state that decides
        // whether the permission card appears in these tests.
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    private static NativeAd ad(String title) {
        // Builds a static native ad whose title is the text the tests look for on screen.
        StaticNativeAd content = new StaticNativeAd();
        content.title = title;
        content.text = "Ad text";
        return new StarkNativeAd(NativeAdType.ADMOB_NATIVE, content, 60000);
    }

    private static List<CardData> cards(BoostResultActivity activity) {
        // Collects the cards currently in the info flow, in display order, as their data objects.
        List<CardData> result = new ArrayList<>();
        for (Card card : ((AtlasInfoFlow) activity.findViewById(R.id.info_flow)).getCards()) {
            result.add((CardData) card.data);
        }
        return result;
    }

    private static TextView find(BoostResultActivity activity, String text) {
        RecyclerView list = ((AtlasInfoFlow) activity.findViewById(R.id.info_flow)).getAtlasInfoFlowRecyclerView();
        // Measures and lays out at 480 by 2000 pixels so the RecyclerView binds its rows; without
        // a layout pass it has no child views to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches ignoring case and on substrings, so the loop keeps only a
        // visible TextView whose text equals the target exactly; null means no such view.
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown() && ((TextView) view).getText().toString().equals(text)) {
                return (TextView) view;
            }
        }
        return null;
    }

    private static boolean shown(BoostResultActivity activity, String text) {
        return find(activity, text) != null;
    }

    private static void click(BoostResultActivity activity, String text) {
        // Idles the main looper so changes posted by the click are applied before the caller
        // checks.
        find(activity, text).performClick();
        ShadowLooper.idleMainLooper();
    }
}
