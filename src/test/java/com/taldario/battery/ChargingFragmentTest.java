/*
 * Robolectric tests that open LockerActivity and drive it with broadcasts, event-bus messages,
 * clicks, key presses and synthetic touches, then read the card types held by its ChargingFragment
 * adapter. setUp resets the static OpenApiConfig and posts a sticky battery broadcast of 42 out of
 * 100 on AC power, which is where every "42%" below comes from. launch builds the activity with an
 * entry_from extra and drains the main looper. post sends an EventMessage on BatteryManager's bus
 * and drains again. idle moves the looper clock in 10 ms steps so delayed work runs in time order.
 */
package com.taldario.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elderex.superb.booster.app.BoosterApplication;
import com.elderex.superb.booster.ui.SettingActivity;
import com.lanvavik.launcher.stats.StatReporter;
import com.taldario.battery.model.AdChargeCard;
import com.taldario.battery.model.ChargeCard;
import com.taldario.battery.openapi.OpenApiConfig;
import com.taldario.battery.view.ChargeSettingsDialog;
import com.taldario.battery.view.GuideHelper;
import com.taldario.battery.view.GuideView;
import com.taldario.core.prefs.PrefsUtils;
import com.taldario.fw.event.EventMessage;
import com.taldario.locker.R;

import org.galvalor.remote.config.RemoteConfig;
import org.galvalor.sdk.config.LockerConfig;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAdLoader;
import org.galvalor.stark.nativeads.NativeAdType;
import org.galvalor.stark.nativeads.StarkNativeAd;
import org.galvalor.stark.nativeads.StaticNativeAd;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The lock screen in the app's monitor process, where the app's own start sets up the locker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChargingFragmentTest.MonitorApp.class)
public class ChargingFragmentTest {
    private Application app;

    /**
     * Sets the process name before calling super.attachBaseContext, so BoosterApplication's own
     * start already sees the monitor process name.
     */
    public static class MonitorApp extends BoosterApplication {
        @Override
        protected void attachBaseContext(Context base) {
            ShadowApplication.setProcessName("com.elderex.superb.booster.monitor");
            super.attachBaseContext(base);
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A fresh config for each test. shortcutEnabled backs the shortcut button checked as
        // visible, and feedbackEnabled backs the menu_feedback item clicked in the overflow test.
        // Clearing callback drops any callback left by an earlier test.
        OpenApiConfig.instance = new OpenApiConfig();
        OpenApiConfig.instance.shortcutEnabled = true;
        OpenApiConfig.instance.feedbackEnabled = true;
        OpenApiConfig.callback = null;
        // Being sticky, it reaches any receiver registered later for ACTION_BATTERY_CHANGED. 42 of
        // 100 gives the "42%" card text, and AC power gives "Charging".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42)
                .putExtra("scale", 100).putExtra("plugged", android.os.BatteryManager.BATTERY_PLUGGED_AC));
    }

    @After
    public void tearDown() {
        // setProcessName is static shadow state, so it is put back to the main process name after
        // each test.
        ShadowApplication.setProcessName("com.elderex.superb.booster");
    }

    @Test
    public void powerConnectedOpensTheLockScreenWhileTheSwitchIsOn() {
        // The switch must be on for a power-connected broadcast to start the lock screen; the next
        // test covers the off case.
        LockerConfig.getInstance(app).setEnabled(true);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle(0);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockerActivity.class.getName(), started.getComponent().getClassName());
        // The default passed here is 2, so reading 1 proves the broadcast path set entry_from to 1
        // rather than leaving it out.
        assertEquals(1, started.getIntExtra("entry_from", 2));
        // The start comes from the application rather than an activity, and Android requires such
        // starts to carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Built from the captured intent, so the activity sees the same extras and flags as the
        // real start.
        LockerActivity activity = Robolectric.buildActivity(LockerActivity.class, started).setup().get();
        idle(0);
        for (int id : new int[] {R.id.date_weather_content, R.id.unlock_shimmer_layout, R.id.camera,
                R.id.charge_screen_lock_menu, R.id.shortcut}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // The placeholder, the locker's own charging card, and the first-show card only when enabled.
        assertEquals(List.of(10000, -1), types(activity));
        // Two laid-out children show that both cards are bound as rows, not only held in the
        // adapter.
        assertEquals(2, list(activity).getChildCount());
        assertEquals("42%, Charging", cardText(activity));
        // The clock moves on with each minute's tick while the screen shows.
        TextView time = (TextView) ((ViewGroup) activity.findViewById(R.id.date_weather_content)).getChildAt(0);
        // Emptied first, so non-empty text after the tick proves the tick receiver wrote it again.
        time.setText("");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle(0);
        assertFalse(time.getText().toString().isEmpty());
    }

    @Test
    public void powerConnectedOpensNothingWhileTheSwitchIsOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle(0);
        // null means no activity was started at all.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Even with the switch off, the broadcast still updates the charge state held by
        // BatteryManager.
        assertTrue(BatteryManager.getInstance(app).lockerState.chargeState.isCharging());
    }

    @Test
    public void chargingAndAdCardsArePostedAndSwipedAway() {
        NativeAd ad = ad();
        // A one-element array lets the lambda set it; it turns true when the ad reports a click.
        boolean[] clicked = new boolean[1];
        ad.setNativeEventListener(() -> clicked[0] = true);
        // Queued before launch so an ad is ready when the activity opens.
        NativeAdLoader.fill(ad);
        LockerActivity activity = launch(1);
        BatteryManager.getInstance(app).onPowerChanged(true);
        // Charging entry: the loaded ad comes in on top; the new charging card is left out.
        assertEquals(List.of(1, 10000, -1), types(activity));
        assertEquals("Ad title", ((TextView) list(activity).findViewById(R.id.sl_ad_title)).getText());

        // Swiping the ad at index 0 right by 150 px counts as its click and takes it off the list.
        swipe(activity, 0, 150);
        assertTrue(clicked[0]);
        assertEquals(List.of(10000, -1), types(activity));
        // The charging card stays, and follows the charging state.
        swipe(activity, 0, -150);
        assertEquals(List.of(10000, -1), types(activity));
        assertEquals("42%, Charging", cardText(activity));
        BatteryManager.getInstance(app).onPowerChanged(false);
        // Lets the fragment rebind the charging card before its text is read.
        idle(0);
        assertEquals("42%, Not charging", cardText(activity));
    }

    @Test
    public void swipingTheListUpPullsInAnAdCardWhileAllowed() {
        NativeAdLoader.fill(ad());
        LockerActivity activity = launch(2);
        // With entry_from 2 and an ad queued, a swipe up appends the ad after the existing cards,
        // at index 2.
        swipeUp(list(activity));
        assertEquals(List.of(10000, -1, 1), types(activity));
    }

    @Test
    public void overflowMenuOffTurnsTheSwitchOff() {
        LockerConfig.getInstance(app).setEnabled(true);
        LockerActivity activity = launch(2);
        activity.findViewById(R.id.charge_screen_lock_menu).performClick();
        // Read before the click, so the check is relative and still holds whatever earlier tests
        // counted.
        int feedback = StatReporter.getCount(2312);
        activity.findViewById(R.id.menu_feedback).performClick();
        assertEquals(feedback + 1, StatReporter.getCount(2312));
        // The menu is the parent of its feedback item, and choosing an item must hide it.
        View menu = (View) activity.findViewById(R.id.menu_feedback).getParent();
        assertEquals(View.GONE, menu.getVisibility());

        activity.findViewById(R.id.charge_screen_lock_menu).performClick();
        activity.findViewById(R.id.charge_screen_lock_overflow_on).performClick();
        ChargeSettingsDialog dialog = (ChargeSettingsDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The off button both turns the switch off and finishes the lock screen.
        dialog.findViewById(R.id.sl_settings_off).performClick();
        assertFalse(LockerConfig.getInstance(app).isEnabled());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsDialogOpensTheAppSettings() {
        LockerActivity activity = launch(2);
        activity.findViewById(R.id.charge_screen_lock_menu).performClick();
        activity.findViewById(R.id.charge_screen_lock_overflow_on).performClick();
        // Opening settings starts SettingActivity and finishes the lock screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.sl_settings_open).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backHidesTheShortcutPanelThenLeaves() {
        LockerActivity activity = launch(2);
        activity.findViewById(R.id.shortcut).performClick();
        // Found by type from the decor view, wherever in the window it is attached.
        ShortcutLayout panel = find(activity.getWindow().getDecorView(), ShortcutLayout.class);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The panel must have a background once it is shown.
        assertNotNull(panel.getBackground());

        // back sends a down and an up. The first press only hides the panel; the second leaves the
        // screen.
        back(activity);
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hintsBounceAndGuidesShow() {
        // Written before launch, so the locker reads false for this key when it starts; the guide
        // checks below are made in that state.
        PrefsUtils.setBoolean(app, "key_first_show_locker", false);
        LockerActivity activity = launch(2);
        View swipeLayout = activity.findViewById(R.id.swipeBackLayout);
        // Frames run only as the clock moves, so the bounce can be seen halfway.
        ShadowChoreographer.setPaused(true);
        // Tapping the unlock hint slides the swipe layout right, and 150 ms in it is still
        // displaced.
        activity.findViewById(R.id.unlock_shimmer_layout).performClick();
        idle(150);
        assertTrue(swipeLayout.getTranslationX() > 0);
        // The long wait lets the first bounce end so it cannot mask the camera's bounce.
        idle(1000);
        activity.findViewById(R.id.camera).performClick();
        idle(150);
        // The camera hint moves the layout up instead, which gives a negative Y translation.
        assertTrue(swipeLayout.getTranslationY() < 0);

        // The setting guide bubble, two seconds after the resume.
        idle(2000);
        assertNotNull(find(activity.getWindow().getDecorView(), GuideHelper.class));
        // This bus message adds a GuideView inside fl_content.
        BatteryManager.getInstance(app).eventBus.post(new EventMessage(3000024));
        assertNotNull(find(activity.findViewById(R.id.fl_content), GuideView.class));
    }

    @Test
    public void busEventsRepostTheStateAndAddCards() {
        LockerActivity activity = launch(2);
        List<Object> posted = new ArrayList<>();
        // Registered on the same bus, so it sees what is posted in reply to the messages below.
        BatteryManager.getInstance(app).eventBus.register(new StateListener(posted));
        post(3000001, null);
        post(3000002, null);
        // Messages 3000001 and 3000002 must be answered by 3000025, carrying true and then false.
        assertEquals(List.of(true, false), posted);
        post(3000018, new ChargeCard(7));
        post(3000008, new AdChargeCard(ad()));
        // The type-7 card enters first at index 0, and the ad is then put above it.
        assertEquals(List.of(1, 7, 10000, -1), types(activity));
    }

    @Test
    public void cardPlacementFollowsTheTypeRules() {
        LockerActivity activity = launch(2);
        post(3000018, new ChargeCard(7));
        // A non-ad card goes to the top when only the placeholder and the charging card are below
        // it.
        assertEquals(List.of(7, 10000, -1), types(activity));
        ChargeCard charging = new ChargeCard(0);
        // Two type-0 cards are posted back to back, and the second must replace the first.
        post(3000018, new ChargeCard(0));
        post(3000018, charging);
        // One type-0 card, replaced in place; other types then go to index 2.
        assertEquals(List.of(0, 7, 10000, -1), types(activity));
        // Identity, not equality, proves that the later object is the one kept.
        assertTrue(charging == fragment(activity).cardAdapter.getCard(0));
        post(3000018, new ChargeCard(8));
        assertEquals(List.of(0, 7, 8, 10000, -1), types(activity));
    }

    @Test
    public void swipesUpStopAtTheAdCardCap() {
        for (int i = 0; i < 3; i++) {
            // Three ads are queued, so more are available than the cap allows.
            NativeAdLoader.fill(ad());
        }
        LockerActivity activity = launch(2);
        for (int i = 0; i < 3; i++) {
            swipeUp(list(activity));
        }
        // Two ads at the default cap; the third one waits.
        assertEquals(List.of(10000, -1, 1, 1), types(activity));
        // adCardCount tracks the ads in the list and equals the cap of two.
        assertEquals(2, fragment(activity).cardAdapter.adCardCount);
        // The third ad is still held by BatteryManager rather than dropped.
        assertNotNull(BatteryManager.getInstance(app).getAdCard());
    }

    @Test
    public void aNewTopAdTakesTheOldTopAdsPlaceWithinTheCap() {
        NativeAdLoader.fill(ad());
        LockerActivity activity = launch(2);
        // Puts one ad at the bottom, at index 2.
        swipeUp(list(activity));
        post(3000008, new AdChargeCard(ad()));
        AdChargeCard top = new AdChargeCard(ad());
        // Two ads are posted in turn. The second takes the first one's place at the top, so the
        // list holds two ads, one at each end.
        post(3000008, top);
        assertEquals(List.of(1, 10000, -1, 1), types(activity));
        // assertSame proves that the newest object, not an earlier one, sits at the top.
        assertSame(top, fragment(activity).cardAdapter.getCard(0));

        // With the cap lowered to one, the ad further down goes as well.
        RemoteConfig.put(app, "battery_locker_max_ad_cards", "1");
        top = new AdChargeCard(ad());
        post(3000008, top);
        assertEquals(List.of(1, 10000, -1), types(activity));
        assertSame(top, fragment(activity).cardAdapter.getCard(0));
    }

    public static class StateListener {
        private final List<Object> posted;

        StateListener(List<Object> posted) {
            this.posted = posted;
        }

        @Subscribe
        public void onEvent(EventMessage message) {
            // Only 3000025 is kept; all other bus traffic is ignored.
            if (message.what == 3000025) {
                posted.add(message.obj);
            }
        }
    }

    /**
     * setup runs create, start, post-create, resume and visible. idle(0) then runs what those
     * steps posted, so the adapter is filled before any check.
     */
    private LockerActivity launch(int entryFrom) {
        Intent intent = new Intent(app, LockerActivity.class).putExtra("entry_from", entryFrom);
        LockerActivity activity = Robolectric.buildActivity(LockerActivity.class, intent).setup().get();
        idle(0);
        return activity;
    }

    /**
     * Each message is followed by a drain, so the adapter reflects it when this returns.
     */
    private void post(int what, Object obj) {
        BatteryManager.getInstance(app).eventBus.post(new EventMessage(what, obj));
        idle(0);
    }

    /**
     * Returns a new ad on each call so tests can tell ads apart by identity. Its title is the "Ad
     * title" checked on the ad row.
     */
    private static NativeAd ad() {
        StaticNativeAd content = new StaticNativeAd();
        content.title = "Ad title";
        content.text = "Ad text";
        return new StarkNativeAd(NativeAdType.FACEBOOK_NATIVE, content, 60_000L);
    }

    private static ChargingFragment fragment(LockerActivity activity) {
        // The fragment is looked up by its container id, sl_locker_background.
        return (ChargingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.sl_locker_background);
    }

    private static RecyclerView list(LockerActivity activity) {
        return activity.findViewById(R.id.rv_card_list);
    }

    private static List<Integer> types(LockerActivity activity) {
        List<Integer> types = new ArrayList<>();
        // Reads the adapter's cards field, so cards count even when their rows are not laid out.
        for (ChargeCard card : fragment(activity).cardAdapter.cards) {
            types.add(card.getType());
        }
        return types;
    }

    private static String cardText(LockerActivity activity) {
        // Takes the first BatteryCardView in depth-first order.
        return find(list(activity), BatteryCardView.class).getText().toString();
    }

    private static void swipe(LockerActivity activity, int position, int dx) {
        RecyclerView list = list(activity);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // throws if the position is off screen.
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // Presses at the row's vertical middle and the list's horizontal middle, so the drag
        // starts on that row.
        float y = item.getTop() + item.getHeight() / 2f;
        float x = list.getWidth() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_MOVE, x + dx, y);
        touch(list, MotionEvent.ACTION_MOVE, x + dx, y);
        touch(list, MotionEvent.ACTION_UP, x + dx, y);
        // Lets the swipe and any removal animation finish before the caller reads the adapter.
        idle(500);
    }

    private static void swipeUp(RecyclerView list) {
        // A fixed 100 px upward drag from y 200 to y 100, not tied to any row.
        touch(list, MotionEvent.ACTION_DOWN, 100, 200);
        touch(list, MotionEvent.ACTION_MOVE, 100, 100);
        touch(list, MotionEvent.ACTION_UP, 100, 100);
        idle(500);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and the last argument sets meta state to
        // 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Returned to the platform pool, since obtain took it from there.
        event.recycle();
    }

    private static void back(LockerActivity activity) {
        // Both halves are sent because Activity acts on the back key when it comes up, not when it
        // goes down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static void idle(long millis) {
        // First runs everything already due. The loop then advances the clock in 10 ms slices, so
        // idle(150) makes 15 steps and idle(15) rounds up to 20 ms; idle(0) only drains.
        shadowOf(Looper.getMainLooper()).idle();
        for (long step = 0; step < millis; step += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static <T> T find(View view, Class<T> type) {
        // Depth-first, checking a view before its children, so the root itself is returned if it
        // matches. Returns null when nothing in the tree matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
