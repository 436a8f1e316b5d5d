/*
 * Robolectric tests for the main boost screen. Each test fakes running apps through the shadow
 * ActivityManager and package manager, then launches the screen with setup() followed by an idle
 * main looper. From there the tests drive the scan list, white-list taps, the boost button,
 * results from the white-list and accessibility screens, the settings popup and new intents. List
 * items are ProcessRunningInfo objects whose status the assertions tie to white-list membership,
 * and the tips text counts the stoppable ones. Some tests call onFiltered directly to set fixed
 * memory figures, and looper time is advanced past delayed steps and the tap guard.
 */
package com.lanvavik.tools.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.apus.taskmanager.processclear.ProcessRunningInfo;
import com.elderex.superb.booster.R;
import com.elderex.superb.booster.taskmanager.BoostWhiteListStore;
import com.elderex.superb.booster.ui.BoostResultActivity;
import com.elderex.superb.booster.whitelist.UserWhiteListActivity;
import com.lanvavik.global.utils.SharedPrefUtils;
import com.lanvavik.tools.booster.cpu.ui.CpuTempDetectorActivity;
import com.lanvavik.tools.booster.dialog.AuthorizationDialog;
import com.lanvavik.tools.booster.dialog.WhiteListTipDialog;
import com.lanvavik.tools.booster.service.CoreService;
import com.lanvavik.tools.booster.widget.HorizontalListView;

import org.galvalor.sdk.config.LockerConfig;
import org.galvalor.stark.nativeads.NativeAdLoader;
import org.galvalor.stark.nativeads.NativeAdType;
import org.galvalor.stark.nativeads.StarkNativeAd;
import org.galvalor.stark.nativeads.StaticNativeAd;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main boost screen, started as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class BoostMainActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // AsyncTasks run on the calling thread, so the process scan finishes within setup() and
        // the looper idle that launch() performs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Apps that ActivityManager reports as running, installed with a label each. */
    private void running(String... packages) {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (int i = 0; i < packages.length; i++) {
            // Each process gets its own pid counting up from 1000 and a one-package pkgList; the
            // label set here is what the list items expect, e.g. "App com.example.alpha".
            processes.add(new ActivityManager.RunningAppProcessInfo(packages[i], 1000 + i, new String[] {packages[i]}));
            PackageInfo info = new PackageInfo();
            info.packageName = packages[i];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packages[i];
            info.applicationInfo.nonLocalizedLabel = "App " + packages[i];
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // setProcesses replaces the whole process list, so running() with no arguments leaves no
        // apps running.
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setProcesses(processes);
    }

    private void accessibilityOn() {
        // Naming this package's monitor service in the secure setting lets the boost run without
        // the authorization dialog, which the test that skips this call relies on.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/com.apus.accessibility.monitor.MonitorService");
    }

    private BoostMainActivity launch(Intent intent) {
        // setup() takes the activity through resume, and idling the main looper afterwards lets
        // the posted scan and UI steps finish before any assertion runs.
        ActivityController<BoostMainActivity> controller = Robolectric.buildActivity(BoostMainActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private BoostMainActivity launch() {
        return launch(new Intent(app, BoostMainActivity.class));
    }

    private static void idle(long millis) {
        // Moves the paused main looper's clock forward by millis and runs every task that falls
        // due, covering delayed steps and the gap the tap guard needs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Builds an item of the kind onFiltered receives; memory sets the sort order and status is
     * compared with 101 and 103 in the assertions.
     */
    private static ProcessRunningInfo info(String pkg, int memory, int status) {
        ProcessRunningInfo info = new ProcessRunningInfo();
        info.packageName = pkg;
        info.memory = memory;
        info.status = status;
        return info;
    }

    private static List<String> shown(BoostMainActivity activity) {
        HorizontalListView list = activity.findViewById(R.id.listview);
        List<String> packages = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ProcessRunningInfo info = (ProcessRunningInfo) list.getAdapter().getItem(i);
            // Each item becomes "package:status", so one list comparison checks both the order and
            // the status of every entry.
            packages.add(info.packageName + ":" + info.status);
        }
        return packages;
    }

    private static String text(BoostMainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tapItem(BoostMainActivity activity, int position) {
        HorizontalListView list = activity.findViewById(R.id.listview);
        // Measuring and laying out at 480 by 200 creates the child views, so getChildAt gives
        // performItemClick a real item view.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 200);
        list.performItemClick(list.getChildAt(position), position, position);
        // The 500 ms idle lets the tap's follow-up work run and clears the tap guard before the
        // next tap.
        idle(500);
    }

    /** The texts that the result list shows, all cards laid out. */
    private static List<String> resultTexts(BoostMainActivity activity) {
        // A 4000-pixel-tall layout gives the RecyclerView room to bind every card at once, so the
        // texts of all cards are collected.
        RecyclerView list = activity.findViewById(R.id.result_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> texts = new ArrayList<>();
        collect(list, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Only visible TextViews are collected, so a button that a card hides drops out of the
        // result.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * A depth-first search that returns the first TextView whose text matches exactly, or null;
     * the tests click the returned view directly.
     */
    private static View findText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void scanListsRunningAppsMarkedAgainstTheWhiteList() {
        running("com.example.alpha", "com.example.beta");
        // beta is stored as 103 and alpha is not stored, so alpha is expected at 101, and the tips
        // count only alpha, giving 1.
        BoostWhiteListStore.addPackage(app, "com.example.beta", 103);

        BoostMainActivity activity = launch();

        assertEquals(Arrays.asList("com.example.alpha:101", "com.example.beta:103"), shown(activity));
        HorizontalListView list = activity.findViewById(R.id.listview);
        assertEquals("App com.example.alpha", ((ProcessRunningInfo) list.getAdapter().getItem(0)).label);
        TextView boost = activity.findViewById(R.id.boost);
        assertTrue(boost.isEnabled());
        assertEquals("Boost", boost.getText().toString());
        assertEquals(app.getColor(R.color.blue), boost.getCurrentTextColor());
        assertEquals("1 apps can be stopped to free memory", text(activity, R.id.tips));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_white_list).getVisibility());
        // After a scan that finds apps, the latest dialog is expected to be the white-list tip.
        assertTrue(ShadowDialog.getLatestDialog() instanceof WhiteListTipDialog);
    }

    @Test
    public void nothingRunningShowsTheResultPageAtOnce() {
        // With no running apps, the screen is expected to skip the app list and go straight to the
        // result page.
        running();
        StaticNativeAd ad = new StaticNativeAd();
        ad.title = "An ad title";
        // The native ad is placed in NativeAdLoader before launch, so the result page can show its
        // title as one of the cards.
        NativeAdLoader.fill(new StarkNativeAd(NativeAdType.ADMOB_NATIVE, ad, 60000));
        BoostMainActivity activity = launch();
        // The 1000 ms idle covers the switch from the main view to the result and finish
        // containers.
        idle(1000);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.result_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.finish_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.main_view).getVisibility());
        assertEquals("Your phone is boosted", text(activity, R.id.tips));
        List<String> texts = resultTexts(activity);
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.boost_good_state_summary)));
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.boost_unexpected_apps_title)));
        assertTrue(texts.toString(), texts.contains("An ad title"));

        // The charging card turns the shared locker flag on and drops its button.
        RecyclerView list = activity.findViewById(R.id.result_list);
        findText(list, app.getString(R.string.main_charging_button)).performClick();
        assertTrue(LockerConfig.getInstance(app).isEnabled());
        // Calling resultTexts again forces a fresh layout, so these checks see the card as it is
        // bound after the click.
        assertTrue(resultTexts(activity).contains(app.getString(R.string.result_screen_save_on_summery)));
        assertFalse(resultTexts(activity).contains(app.getString(R.string.main_charging_button)));

        // The white-list tip opens the white list screen.
        findText(list, app.getString(R.string.boost_button_add)).performClick();
        // The white-list card's add button starts the white list screen; the intent is read from
        // the application's shadow.
        assertEquals(UserWhiteListActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingAnAppKeepsItInTheSharedWhiteListAndTappingAgainReleasesIt() {
        running("com.example.alpha", "com.example.beta");
        BoostMainActivity activity = launch();

        // Tapping alpha writes it to the shared store and marks it, which leaves beta as the one
        // stoppable app.
        tapItem(activity, 0);
        assertTrue(BoostWhiteListStore.getWhiteList(app).contains("com.example.alpha"));
        assertEquals("1 apps can be stopped to free memory", text(activity, R.id.tips));

        tapItem(activity, 1);
        // With both apps tapped, both show 103, and the tips switch to the kept-running message
        // with a count of 2.
        assertEquals(Arrays.asList("com.example.alpha:103", "com.example.beta:103"), shown(activity));
        assertEquals("2 apps on the white list are kept running", text(activity, R.id.tips));

        // A second tap on alpha removes it from the store and brings the stoppable count back to
        // 1.
        tapItem(activity, 0);
        assertFalse(BoostWhiteListStore.getWhiteList(app).contains("com.example.alpha"));
        assertEquals("1 apps can be stopped to free memory", text(activity, R.id.tips));
    }

    @Test
    public void boostStopsTheSelectedAppsAndKeepsOnlyTheKeptOnes() {
        running("com.example.alpha", "com.example.beta");
        BoostWhiteListStore.addPackage(app, "com.example.beta", 103);
        accessibilityOn();
        BoostMainActivity activity = launch();
        // onFiltered replaces the scanned list with fixed figures: alpha uses 3000 at 101 and beta
        // uses 1000 at 103.
        activity.onFiltered(new ArrayList<>(Arrays.asList(info("com.example.alpha", 3000, 101),
                info("com.example.beta", 1000, 103))));
        // With auto boost off, the clean still recounts what is left.
        SharedPrefUtils.putBoolean(app, "sp_key_auto_boost_enable", false);

        activity.findViewById(R.id.boost).performClick();
        // After 3000 ms the boost has finished: only alpha was passed to killBackgroundProcesses,
        // the list keeps beta, and ramfree is 3000, which is alpha's memory alone.
        idle(3000);

        ActivityManager am = app.getSystemService(ActivityManager.class);
        assertEquals("com.example.alpha", shadowOf(am).getBackgroundPackage());
        assertEquals(Arrays.asList("com.example.beta:103"), shown(activity));
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(BoostResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(3000L, result.getLongExtra("ramfree", 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.result_container).getVisibility());
    }

    @Test
    public void homeDuringTheBoostTakesTheOverlayAway() {
        running("com.example.alpha", "com.example.beta", "com.example.gamma");
        accessibilityOn();
        BoostMainActivity activity = launch();
        activity.findViewById(R.id.boost).performClick();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Runs main-looper tasks one at a time, at most 500, until the cleanup overlay appears, so
        // the check sees the overlay while the boost is still under way.
        for (int i = 0; i < 500 && content.findViewById(R.id.cleanup_title) == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        assertNotNull(content.findViewById(R.id.cleanup_title));

        // Back while the overlay is showing must not finish the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // A CLOSE_SYSTEM_DIALOGS broadcast with the homekey reason stands for the home key, and
        // the screen is expected to remove the overlay when it arrives.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        ShadowLooper.idleMainLooper();

        assertNull(content.findViewById(R.id.cleanup_title));
    }

    @Test
    public void boostWithoutAccessibilityAsksAndOpensTheSettings() {
        running("com.example.alpha");
        BoostMainActivity activity = launch();

        // Without the accessibility setting, the boost click shows AuthorizationDialog instead of
        // boosting.
        activity.findViewById(R.id.boost).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AuthorizationDialog);
        dialog.findViewById(R.id.auth_button).performClick();

        // The dialog's button opens the accessibility settings with request code 100 and leaves a
        // toast showing until the result returns.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, settings.intent.getAction());
        assertEquals(100, settings.requestCode);
        assertFalse(shadowOf(ShadowToast.getLatestToast()).isCancelled());

        // Any result for that request, even result code 0 with no data, cancels the toast.
        shadowOf(activity).receiveResult(settings.intent, 0, null);
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }

    @Test
    public void whiteListScreenResultIsMergedIntoTheList() {
        running("com.example.alpha", "com.example.beta", "com.example.gamma");
        BoostWhiteListStore.addPackage(app, "com.example.gamma", 103);
        accessibilityOn();
        BoostMainActivity activity = launch();
        // The starting statuses are alpha 101, beta 103 and gamma 103, so the merge below changes
        // two of the three entries.
        activity.onFiltered(new ArrayList<>(Arrays.asList(info("com.example.alpha", 300, 101),
                info("com.example.beta", 200, 103), info("com.example.gamma", 100, 103))));

        // The white-list button opens the white list screen with request code 101.
        activity.findViewById(R.id.btn_white_list).performClick();
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UserWhiteListActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(101, open.requestCode);

        Intent data = new Intent()
                .putStringArrayListExtra("RecoverList", new ArrayList<>(Arrays.asList("com.example.beta")))
                .putStringArrayListExtra("AddedList", new ArrayList<>(Arrays.asList("com.example.alpha")));
        shadowOf(activity).receiveResult(open.intent, android.app.Activity.RESULT_OK, data);
        // The merge changes statuses in place: the recovered beta goes to 101 and the added alpha
        // to 103, and the order of the list stays the same.
        assertEquals(Arrays.asList("com.example.alpha:103", "com.example.beta:101", "com.example.gamma:103"), shown(activity));

        // A recovered app that a boost cleaned off the list comes back from the full scan.
        idle(500);
        // The 500 ms idle clears the tap guard, and after the boost only the entries at 103
        // remain, because beta at 101 is stopped.
        activity.findViewById(R.id.boost).performClick();
        idle(3000);
        assertEquals(Arrays.asList("com.example.alpha:103", "com.example.gamma:103"), shown(activity));
        data = new Intent().putStringArrayListExtra("RecoverList", new ArrayList<>(Arrays.asList("com.example.beta")));
        shadowOf(activity).receiveResult(open.intent, android.app.Activity.RESULT_OK, data);
        // beta is no longer in the list, so recovering it appends it after the remaining entries
        // with status 101.
        assertEquals(Arrays.asList("com.example.alpha:103", "com.example.gamma:103", "com.example.beta:101"), shown(activity));
    }

    @Test
    public void appsAreListedLargestMemoryFirstWithTheFreeableCount() {
        running("com.example.alpha");
        BoostMainActivity activity = launch();

        activity.onFiltered(new ArrayList<>(Arrays.asList(info("com.example.small", 10, 101),
                info("com.example.large", 30, 103), info("com.example.middle", 20, 101))));

        // Items are sorted by memory, largest first, so 30, 20 and 10; the count covers only the
        // two items at 101.
        assertEquals(Arrays.asList("com.example.large:103", "com.example.middle:101", "com.example.small:101"), shown(activity));
        assertEquals("2 apps can be stopped to free memory", text(activity, R.id.tips));
    }

    @Test
    public void tapsWithin400MillisecondsAreDropped() {
        running("com.example.alpha");
        BoostMainActivity activity = launch();

        activity.findViewById(R.id.btn_white_list).performClick();
        activity.findViewById(R.id.common_setting).performClick();
        // The settings tap right after the white-list tap is dropped, so no popup appears, while
        // the first tap's start still registers.
        assertNull(shadowOf(app).getLatestPopupWindow());
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());

        // After a 400 ms idle, a tap registers again and shows the popup.
        idle(400);
        activity.findViewById(R.id.common_setting).performClick();
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void cpuLabelShowsTheTemperatureAndOpensTheCpuScreen() {
        running();
        com.cpu.temperature.core.CpuTemperatureProvider.getManager(app).setTemperature(52f);
        BoostMainActivity activity = launch();
        idle(500);
        // After the 500 ms idle, the label shows the provider's reading of 52 with one decimal.
        assertEquals("CPU 52.0\u00b0C \u00b7 tap to cool down", text(activity, R.id.cpu_temp_desc));

        // The click starts the CPU screen with the reading in temp and from set to 1, and leaves
        // red_point2 INVISIBLE.
        activity.findViewById(R.id.cpu_temp_desc).performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CpuTempDetectorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(52f, intent.getFloatExtra("temp", 0), 0.01f);
        assertEquals(1, intent.getIntExtra("from", 0));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.red_point2).getVisibility());
    }

    @Test
    public void settingsMenuChecksForUpdateSharesAndFallsBackWithoutBrowser() {
        running();
        BoostMainActivity activity = launch();
        // The app_wall tap comes first, and the 400 ms wait keeps the following settings tap from
        // being dropped.
        activity.findViewById(R.id.app_wall).performClick();
        idle(400);
        activity.findViewById(R.id.common_setting).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        ViewGroup rows = (ViewGroup) menu.getContentView();
        // The popup's content view holds seven rows.
        assertEquals(7, rows.getChildCount());

        // Clearing the started services first means the next service read is the one that row 0
        // starts.
        shadowOf(app).clearStartedServices();
        // Row 0 starts CoreService with its action and closes the popup.
        rows.getChildAt(0).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CoreService.class.getName(), service.getComponent().getClassName());
        assertEquals("com.lanvavik.tools.booster.CUGD", service.getAction());
        assertFalse(menu.isShowing());

        idle(400);
        // onMenuItemClick takes a row index directly; index 3 starts the share activity with the
        // share text and subject extras.
        activity.onMenuItemClick(3);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getString(R.string.share_text), share.getStringExtra("extra_sns_message"));
        assertEquals(app.getString(R.string.share_title), share.getStringExtra("extra_sns_subject"));

        // checkActivities(true) makes startActivity throw when nothing resolves the intent, so
        // index 5 takes the no-browser path and shows the toast.
        shadowOf(app).checkActivities(true);
        activity.onMenuItemClick(5);
        assertEquals(app.getString(R.string.no_browser_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void launchSourcesAndRestart() {
        running("com.example.alpha");
        accessibilityOn();
        // A launch from another app lists the apps even with auto boost off.
        SharedPrefUtils.putBoolean(app, "sp_key_auto_boost_enable", false);
        BoostMainActivity activity = launch(new Intent(app, BoostMainActivity.class).putExtra("extra_from", 1));
        // After 3000 ms, alpha has been passed to killBackgroundProcesses, so this launch boosts
        // as well as lists the apps.
        idle(3000);
        ActivityManager am = app.getSystemService(ActivityManager.class);
        assertEquals("com.example.alpha", shadowOf(am).getBackgroundPackage());
        // Clearing the started activities drops the starts made during the boost, so the next read
        // is the CPU screen.
        shadowOf(app).clearNextStartedActivities();

        // A new intent with extra_from 4 starts the CPU screen with from set to 2, not the 1 that
        // the label click passes.
        activity.onNewIntent(new Intent().putExtra("extra_from", 4));
        Intent cpu = shadowOf(app).getNextStartedActivity();
        assertEquals(CpuTempDetectorActivity.class.getName(), cpu.getComponent().getClassName());
        assertEquals(2, cpu.getIntExtra("from", 0));

        // The restart extra relaunches this screen with CLEAR_TASK set.
        activity.onNewIntent(new Intent().putExtra("restart", true));
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(BoostMainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
