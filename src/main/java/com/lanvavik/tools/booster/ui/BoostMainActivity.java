/*
 * Scans the running processes, filters them against the user's white list, lists them with a boost
 * button, runs a cleanup over the ones not kept, and then swaps to a list of result cards. A scan
 * in onCreate stores its result and loads an ad session. onSessionLoaded then either ends at once
 * for an empty list or starts WhiteListFilterTask, whose onFiltered fills the list. Taps on list
 * items move processes in and out of the kept status 103 and adjust selectedCount and
 * selectedMemory. The boost button starts the cleanup overlay, whose finish callback drives
 * refreshBoostStep and applyBoostState to the result page. Shared state sits in
 * displayedProcesses, the two counters and the finished, animating, boostPending and clickLocked
 * flags; clickLocked is released by handler message 0.
 */
package com.lanvavik.tools.booster.ui;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.apus.accessibility.monitor.AccessibilityUtils;
import com.apus.accessibility.monitor.MonitorConfig;
import com.apus.accessibility.monitor.MonitorContract;
import com.apus.ad.session.AdPreloader;
import com.apus.ad.session.AdSessionLoader;
import com.apus.appexit.core.AppExitGuard;
import com.apus.taskmanager.SettingsStore;
import com.apus.taskmanager.WhiteListManager;
import com.apus.taskmanager.processclear.ProcessRunningInfo;
import com.apus.taskmanager.processclear.ProcessScanner;
import com.lanvavik.global.utils.BoostPrefs;
import com.lanvavik.global.utils.BrowserUtils;
import com.lanvavik.global.utils.ExecutorUtils;
import com.lanvavik.global.utils.ProbabilityUtils;
import com.lanvavik.global.utils.SharedPrefUtils;
import com.elderex.superb.booster.feedback.FeedbackActivity;
import com.elderex.superb.booster.snsshare.SnsShareDialogActivity;
import com.lanvavik.launcher.stats.EventCounter;
import com.lanvavik.launcher.stats.StatsHelper;
import com.lanvavik.plus.process.ProcessBaseActivity;
import com.lanvavik.temperature.utils.TemperatureUtils;
import com.lanvavik.tools.booster.anim.AnimationEndListener;
import com.lanvavik.tools.booster.anim.AnimationListenerAdapter;
import com.lanvavik.tools.booster.app.AppInfo;
import com.lanvavik.tools.booster.cpu.ui.CpuTempDetectorActivity;
import com.lanvavik.tools.booster.cpu.ui.CpuUiHelper;
import com.lanvavik.tools.booster.dialog.AuthorizationDialog;
import com.lanvavik.tools.booster.dialog.PromptDialog;
import com.lanvavik.tools.booster.dialog.WhiteListTipDialog;
import com.lanvavik.tools.booster.menu.SettingsMenu;
import com.lanvavik.tools.booster.menu.SettingsMenuListener;
import com.lanvavik.tools.booster.service.CoreService;
import com.lanvavik.tools.booster.utils.AppRater;
import com.lanvavik.tools.booster.utils.BoostRecords;
import com.lanvavik.tools.booster.utils.BoostUtils;
import com.lanvavik.tools.booster.util.UiUtils;
import com.elderex.superb.booster.whitelist.UserWhiteListActivity;
import com.lanvavik.tools.booster.whitelist.WhiteListFilterTask;
import com.lanvavik.tools.booster.widget.BoostView;
import com.lanvavik.tools.booster.widget.BreathingDotDrawable;
import com.lanvavik.tools.booster.widget.HorizontalListView;
import com.lanvavik.tools.booster.widget.WhiteListIconView;
import com.lanvavik.tools.booster.widget.result.AdItemLoader;
import com.lanvavik.tools.booster.widget.result.ChargingItemFactory;
import com.lanvavik.tools.booster.widget.result.ResultListController;
import com.lanvavik.tools.booster.widget.result.item.AdWallItem;
import com.lanvavik.tools.booster.widget.result.item.ChargingItem;
import com.lanvavik.tools.booster.widget.result.item.CpuSummaryItem;
import com.lanvavik.tools.booster.widget.result.item.ResultItem;
import com.lanvavik.tools.booster.widget.result.item.TipItem;
import com.elderex.superb.booster.R;
import com.elderex.superb.booster.taskmanager.BoostWhiteListStore;
import com.elderex.superb.booster.ui.BoostResultActivity;
import com.mobvista.sdk.m.core.MobvistaAdWall;

import org.ralvitix.GuruScreenHooks;
import org.ralvitix.GuruStartHook;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Every callback this activity implements (clicks, list taps, ad session, settings menu, white
 * list filter) works on the same process lists and counters, so their order matters: the filter
 * result must arrive before boosting has anything to clean.
 */
public class BoostMainActivity extends ProcessBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdSessionLoader.Callback, SettingsMenuListener, WhiteListFilterTask.Callback {
    /**
     * Every use of adWall in this class is guarded by a null check, and calls on it are wrapped so
     * its exceptions are swallowed.
     */
    MobvistaAdWall adWall;
    private View bottomLayout;
    private View whiteListButton;
    private BoostView boostView;
    private HorizontalListView processListView;
    private ProcessListAdapter processAdapter;
    private ImageView floatIcon;
    private Bitmap iconBitmap;
    private WhiteListIconView whiteListIcon;
    private TextView tipsText;
    private TextView boostButton;
    private PackageManager packageManager;
    private Context context;
    private View scanResultView;
    private View finishView;
    private ImageView adWallIcon;
    /**
     * Set when the launch intent carries a nonzero "extra_from"; it lets applyProcessList show the
     * scanned processes even when auto-boost is switched off.
     */
    private boolean fromOtherApp = false;
    /**
     * The full filtered scan result as handed to WhiteListFilterTask; findInitialProcess searches
     * it to bring back processes that are no longer displayed.
     */
    private List<ProcessRunningInfo> runningProcesses = new ArrayList<>();
    /**
     * Backing list of processAdapter; it is always changed in place with clear and addAll, so the
     * adapter keeps the same list instance.
     */
    private List<ProcessRunningInfo> displayedProcesses = new ArrayList<>();
    private WhiteListFilterTask whiteListTask;
    private CleanupView cleanupView;
    private AuthorizationDialog authDialog;
    private PromptDialog promptDialog;
    private WhiteListTipDialog bottomDialog;
    private ActivityManager activityManager;
    private AccessibilityGuide accessibilityHelper;
    /**
     * Memory figures are read once in onCreate; freedMemory holds the scanner's clean size, and
     * the state-2 progress formula divides it by totalMemory minus availableMemory.
     */
    private long availableMemory;
    private long totalMemory;
    private long freedMemory;
    /**
     * Running totals over displayed processes whose status is not 103; applyProcessList recomputes
     * them from scratch and toggleProcess adjusts them by one entry at a time.
     */
    private int selectedCount;
    private int selectedMemory;
    private SettingsMenu commonSettingMenu;
    private com.cpu.temperature.core.CpuTemperatureManager cpuTempMonitor;
    private TextView cpuTempDesc;
    /**
     * True between CleanupView.start and its finish callback; handleLaunchIntent will not queue a
     * boost while it is set.
     */
    private boolean animating;
    private boolean clickLocked;
    /**
     * Once true, the boost button finishes the activity instead of boosting again.
     */
    private boolean finished;
    /**
     * Set by handleLaunchIntent and consumed once by runPendingBoost.
     */
    private boolean boostPending;
    private HomeWatcher homeWatcher = null;
    private HomeWatcher.Listener homeListener = null;
    /**
     * Holds the scan result between onScanFinished and onSessionLoaded, since the session callback
     * does not carry the list.
     */
    private List<ProcessRunningInfo> lastProcessList = null;
    private com.ultron.rv3.core.UltronManager ultronSession = null;
    /**
     * -1 marks that no reading has succeeded; getCpuSummary treats any value at or below 0 as
     * unknown.
     */
    private float cpuTemp = -1;
    private View redPoint = null;
    private View topContainer = null;
    private TextView finishButton = null;
    private View finishContainer = null;
    private View resultContainer = null;
    private View mainView = null;
    private RecyclerView resultList = null;
    private ResultListController resultAdapter = null;
    List<ResultItem> items;
    private CpuSummaryItem summaryItem;
    /**
     * Message 0 clears the click lock, 1 shows the prompt dialog and 2 starts the boost animation;
     * onDestroy removes all three so none fires after the activity is gone.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    clickLocked = false;
                    break;

                case 1:
                    StatsHelper.logEvent(context, 10013);
                    showPromptDialog();
                    break;

                case 2:
                    startBoostAnimation();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.boost_main_activity);
        UiUtils.initWindow(this, true);

        GuruScreenHooks.onCreate(this);

        // Writes the build name only when the key is absent, so the value recorded on the first
        // launch is kept across later launches.
        if (SharedPrefUtils.getString(this, "install_build", null) == null) {
            SharedPrefUtils.putString(this, "install_build", AppInfo.BUILD_NAME);
        }

        Intent intent = getIntent();

        if (intent != null) {
            fromOtherApp = intent.getIntExtra("extra_from", 0) != 0;
        }

        context = this;
        processListView = (HorizontalListView) findViewById(R.id.listview);
        processListView.setOnItemClickListener(this);
        floatIcon = (ImageView) findViewById(R.id.icon_floatview);
        tipsText = (TextView) findViewById(R.id.tips);

        View settingsButton = findViewById(R.id.common_setting);
        settingsButton.setOnClickListener(this);
        whiteListButton = findViewById(R.id.btn_white_list);
        whiteListButton.setOnClickListener(this);
        adWallIcon = (ImageView) findViewById(R.id.app_wall);
        adWallIcon.setOnClickListener(this);

        scanResultView = findViewById(R.id.scan_result_view);
        finishView = findViewById(R.id.finish_view);
        whiteListIcon = (WhiteListIconView) findViewById(R.id.whitelist_icon);
        boostButton = (TextView) findViewById(R.id.boost);
        // The button stays disabled with the loading text until applyBoostState enables it after
        // the scan and filtering finish.
        boostButton.setEnabled(false);
        boostButton.setText(R.string.boost_btn_loading);
        boostButton.setTextColor(getResources().getColor(R.color.preference_summary));
        finishButton = (TextView) findViewById(R.id.finish_btn);
        finishButton.setOnClickListener(this);
        finishContainer = findViewById(R.id.finish_container);
        resultContainer = findViewById(R.id.result_container);

        totalMemory = BoostUtils.getTotalMemory();
        availableMemory = BoostUtils.getAvailableMemory();
        packageManager = getApplicationContext().getPackageManager();
        // The adapter holds the displayedProcesses instance itself, which is why that list is
        // never reassigned.
        processAdapter = new ProcessListAdapter(this, displayedProcesses, false);
        processListView.setAdapter(processAdapter);

        ultronSession = com.ultron.rv3.api.Ultron.getManager(context.getApplicationContext());
        new AdPreloader(getApplicationContext());

        redPoint = findViewById(R.id.red_point2);
        // Stays 0 until the user taps the CPU text, which stores 1 and hides the dot for good.
        final int isClickCpuGuide = SharedPrefUtils.getInt(getApplicationContext(), "sp_key_show_cpu_guide_point", 0);

        if (isClickCpuGuide == 0) {
            redPoint.setBackground(new BreathingDotDrawable(getResources().getColor(android.R.color.holo_red_dark)));
            redPoint.setVisibility(View.VISIBLE);

//            给小红点的背景设置呼吸效果
            Drawable redPointBackground = redPoint.getBackground();

            if (redPointBackground instanceof BreathingDotDrawable) {
                ((BreathingDotDrawable) redPointBackground).setBreathCount(Integer.MAX_VALUE);
            }
        }

        // The scan only stores its size and list and then loads an ad session; the list is
        // processed later in onSessionLoaded, so process rows appear only after the session
        // callback.
        ProcessScanner processScanner = new ProcessScanner(this,
                new ProcessScanner.Callback() {
                    @Override
                    public void onScanFinished(long cleanSize, int totalProcessCount, List<ProcessRunningInfo> runningProcesses) {
                        freedMemory = cleanSize;
                        lastProcessList = runningProcesses;
                        AdSessionLoader sessionLoader = new AdSessionLoader(getApplicationContext());
                        sessionLoader.load(BoostMainActivity.this, "boost");
                    }
                });
        processScanner.start(true);

        findViewById(R.id.boost).setOnClickListener(this);
        bottomLayout = findViewById(R.id.bottom_animator_layout);
        boostView = (BoostView) findViewById(R.id.boost_view);
        // The scanning animation runs until updateProcessList (empty scan) or onFiltered stops it.
        boostView.startScanning();
        homeWatcher = new HomeWatcher(context);
        // When the cleanup overlay is showing, Home only dismisses it and sends an empty update to
        // the monitor content URI. Otherwise the activity finishes, but only if it is the top
        // activity of one of the two most recent tasks.
        homeListener = new HomeWatcher.Listener() {
            @Override
            public void onHomePressed() {
                if (cleanupView != null && cleanupView.isShown()) {
                    cleanupView.dismiss();
                    getContentResolver().update(MonitorContract.CONTENT_URI, new ContentValues(), null, null);
                } else {
                    if (isTopActivity()) {
                        finish();
                    }
                }
            }

            @Override
            public void onHomeLongPressed() {
                if (cleanupView != null && cleanupView.isShown()) {
                    cleanupView.dismiss();
                    getContentResolver().update(MonitorContract.CONTENT_URI, new ContentValues(), null, null);
                } else {
                    if (isTopActivity()) {
                        finish();
                    }
                }
            }
        };
        homeWatcher.setListener(homeListener);
        homeWatcher.start();
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // showTop is true here, so a requested boost is only flagged; onFiltered runs it once the
        // process list is ready.
        handleLaunchIntent(intent, true);

        // If the temperature source fails, the exception is swallowed and cpuTempMonitor may stay
        // null; getCpuSummary wraps its own calls on it for that reason.
        try {
            cpuTempMonitor = com.cpu.temperature.core.CpuTemperatureProvider.getManager(getApplicationContext());
            cpuTempMonitor.readTemperature();
        } catch (Exception e) {
        }

        cpuTempDesc = (TextView) findViewById(R.id.cpu_temp_desc);
        cpuTempDesc.setOnClickListener(this);

        topContainer = findViewById(R.id.top_container);
        // Runs after topContainer is found because buildResultItems later reads its height.
        initResultList();

        AppExitGuard.init(this.getApplicationContext());
        CpuUiHelper.init(this.getApplicationContext());
    }

    /**
     * Creates the result RecyclerView controller once; items are supplied later by
     * buildResultItems each time the result page is shown.
     */
    private void initResultList() {
        mainView = findViewById(R.id.main_view);
        resultList = (RecyclerView) findViewById(R.id.result_list);
        resultAdapter = new ResultListController(this, resultList);
        resultAdapter.init();
    }

    /**
     * Rebuilds the result cards from scratch in a fixed order: CPU summary, boost tip, optional ad
     * items, ignore-list tip, then an optional charging card. The new list replaces whatever the
     * adapter held before.
     */
    private void buildResultItems() {
        items = new ArrayList<ResultItem>();
        summaryItem = new CpuSummaryItem();
        summaryItem.summary = getCpuSummary();
        summaryItem.clickListener = this;
        // The height is read at build time, so the summary card matches the header; it is 0 if the
        // header has not been laid out yet.
        summaryItem.height = topContainer.getHeight();
        items.add(summaryItem);
        TipItem boostTip = new TipItem();
        boostTip.title = getString(R.string.clean_icon_toast_layout_clean_finish_summary);
        boostTip.summary = getString(R.string.boost_good_state_summary);
        boostTip.iconRes = R.drawable.tip_boost;
        boostTip.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the boost tip scrolls the result list to adapter position 3.
                resultList.smoothScrollToPosition(3);
            }
        };
        items.add(boostTip);

        // The remote value, defaulting to 1 when absent, is passed to ProbabilityUtils.hit to
        // decide whether one ad item is inserted.
        if (ProbabilityUtils.hit(com.cloudconfig.lib.api.ConfigReader.getFloat(getApplicationContext(), "config", "show_ads_in_boost_none_possibility", 1f))) {
            items.addAll(AdItemLoader.load(getApplicationContext(), 1, 1));
        }

        TipItem ignoreTip = new TipItem();
        ignoreTip.title = getString(R.string.boost_unexpected_apps_title);
        ignoreTip.summary = getString(R.string.boost_unexpected_apps_summary);
        ignoreTip.buttonText = getString(R.string.boost_button_add);
        ignoreTip.buttonClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                // The click can arrive while the activity is closing; starting a new screen then
                // is skipped.
                if (isFinishing()) {
                    return;
                }
                StatsHelper.addEventCount(getApplicationContext(), 10067, 1);
                startActivity(new Intent(getApplicationContext(), UserWhiteListActivity.class));
            }
        };
        // Tapping the row does the same as tapping its button.
        ignoreTip.clickListener = ignoreTip.buttonClickListener;
        ignoreTip.iconRes = R.drawable.tips_ignore;
        items.add(ignoreTip);

        // The factory may return null, in which case no charging card is added.
        final ChargingItem charging = ChargingItemFactory.create(getApplicationContext());

        if (charging != null) {
            // Turns the charging setting on, then updates this card in place (new summary, button
            // hidden) and refreshes the adapter so the change shows without rebuilding the list.
            charging.clickListener = charging.buttonClickListener = new View.OnClickListener() {
                public void onClick(View v) {
                    if (isFinishing()) {
                        return;
                    }
                    SettingsStore.putValue(getApplicationContext(), "charging_locker_enable", "true");
                    charging.summary = getString(R.string.result_screen_save_on_summery);
                    charging.showButton = false;
                    resultAdapter.refresh();
                    StatsHelper.addEventCount(getApplicationContext(), 10083, 1);
                }
            };
            items.add(charging);
        }

        final AdWallItem wall = new AdWallItem();
        wall.clickListener = wall.buttonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions from the ad wall are swallowed so a failing click cannot crash the
                // result page.
                try {
                    if (adWall != null) {
                        adWall.clickWall();
                        StatsHelper.addEventCount(getApplicationContext(), 10026, 1);
                    }
                } catch (Exception e) {
                }
            }
        };

        resultAdapter.setItems(items);
    }

    /**
     * Opens the separate result screen with the freed amount under "ramfree"; callers pass the
     * memory captured before the list is re-applied.
     */
    private void openResultPage(final long ramFree) {
        Intent intent = new Intent(this.getApplicationContext(), BoostResultActivity.class);
        intent.putExtra("ramfree", ramFree);
        startActivity(intent);
    }

    /**
     * Reads the temperature and the cooling flag, picks a string, and counts statistics. If the
     * read throws, cpuTemp keeps its last value (at first -1) and hot stays false. For example,
     * with cpuTemp -1 and hot false it returns the plain cooling text. With a reading of 75 and
     * hot true it returns cool_cpu_with_temp filled with the formatted temperature, and because 75
     * is above 70 two extra events are counted.
     */
    private String getCpuSummary() {
        boolean hot = false;

        try {
            cpuTemp = cpuTempMonitor.getTemperature();
            hot = cpuTempMonitor.needsCooling();
        } catch (Exception e) {
        }

        String summary;
        final String coolingCpuText = getString(R.string.cooling_cpu);
        final String cpuCoolerText = getString(R.string.cpu_cooler);

        // A non-positive reading counts as unknown, so the text carries no temperature.
        if (cpuTemp <= 0) {
            summary = (hot) ? cpuCoolerText : coolingCpuText;
            StatsHelper.setEventCount(context, 10033, 1);
        } else {
            if (hot) {
                final String temperature = TemperatureUtils.format(context, cpuTemp, 1);
                summary = String.format(Locale.US, getApplication().getString(R.string.cool_cpu_with_temp), temperature);
            } else {
                final String temperature = TemperatureUtils.format(context, cpuTemp, 1);
                summary = String.format(Locale.US, getApplication().getString(R.string.cool_cpu_with_temp_dropping), temperature);
            }
            // Readings below 20 or above 70 each add one event of their own plus a shared one;
            // readings from 20 to 70 add neither.
            if (cpuTemp < 20) {
                StatsHelper.addEventCount(getApplicationContext(), 10053, 1);

                StatsHelper.addEventCount(getApplicationContext(), 10055, 1);

            } else if (cpuTemp > 70) {
                StatsHelper.addEventCount(getApplicationContext(), 10054, 1);

                StatsHelper.addEventCount(getApplicationContext(), 10055, 1);
            }
        }

        return summary;
    }

    /**
     * Runs from a delayed post, so the finishing check keeps it from touching views while the
     * activity closes.
     */
    private void refreshCpuTemp() {
        if (!isFinishing()) {
            cpuTempDesc.setText(getCpuSummary());
        }
    }

    @Override
    public void onSessionLoaded(com.ultron.rv3.core.UltronManager ultronSession, final boolean isFree) {
        updateProcessList(lastProcessList);
    }

    /**
     * An empty or null scan ends scanning at once and settles in state 0. Any other list is copied
     * into runningProcesses and sent to the white list filter, and the flow continues in
     * onFiltered.
     */
    private void updateProcessList(List<ProcessRunningInfo> processes) {
        if (processes == null || processes.isEmpty()) {
            boostView.stopScanning();
            // With a null list and instant false this call does nothing, since applyProcessList
            // needs a non-null list unless instant is set.
            applyProcessList(processes, false);
            refreshBoostStep(0);
            showWhiteListButton();
        } else {
            runningProcesses.clear();
            runningProcesses.addAll(processes);
            startWhiteListTask();
        }
    }

    /**
     * Compares this activity's component with the top activity of up to two running tasks; an
     * empty or null task list gives false.
     */
    private boolean isTopActivity() {
        ComponentName thisComponent = new ComponentName(this, getClass());
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(2);

        if (tasks != null && !tasks.isEmpty()) {
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (task.topActivity != null && thisComponent.equals(task.topActivity)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The text is refreshed 400 ms after resume, letting the temperature source update first.
        cpuTempDesc.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshCpuTemp();
            }
        }, 400L);
        // summaryItem exists only after the result page has been built, so before that only the
        // header text is refreshed.
        if (summaryItem != null) {
            summaryItem.summary = getCpuSummary();
            if (resultAdapter != null) {
                resultAdapter.refresh();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The cleanup overlay gets the first chance at Back. If it consumes the press while the
     * activity is not finishing, nothing else happens. If it does not consume it but is still
     * shown, the press is also swallowed. The default Back runs only with no overlay, a hidden
     * overlay, or a finishing activity.
     */
    @Override
    public void onBackPressed() {
        if (cleanupView == null || !cleanupView.handleBackPressed() || isFinishing()) {
            if (cleanupView == null || !cleanupView.isShown() || isFinishing()) {
                super.onBackPressed();
            }
        }
    }

    /**
     * Runs when instant is set, or when the list is non-null and the screen was opened from
     * another app or auto-boost is on; otherwise the displayed list and counters stay as they
     * were. It loads each icon and label, sums the entries not in status 103, and shows the list
     * sorted by memory, largest first. For example, entries of 50, 30 and 20 with the 30 kept give
     * selectedCount 2 and selectedMemory 70.
     */
    private void applyProcessList(List<ProcessRunningInfo> processes, boolean instant) {
        if (instant || (processes != null && (fromOtherApp || shouldAutoBoost()))) {
            selectedCount = 0;
            selectedMemory = 0;

            final long startTime = System.currentTimeMillis();
            // The entries go into a new list first because callers may pass displayedProcesses
            // itself; clearing it before copying would empty the source.
            final List<ProcessRunningInfo> newProcessList = new ArrayList<ProcessRunningInfo>();

            for (ProcessRunningInfo info : processes) {
                info.icon = getAppIcon(info.packageName);
                info.label = getAppLabel(info.packageName);
                // Status 103 is the kept state: toggleProcess sets it together with adding the
                // package to the white list.
                final boolean kept = (info.status == 103);

                if (kept == false) {
                    selectedMemory += info.memory;
                    ++selectedCount;
                }
                newProcessList.add(info);
            }

            displayedProcesses.clear();
            displayedProcesses.addAll(newProcessList);
            Collections.sort(displayedProcesses, new MemoryComparator());
            processAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        if (clickLocked == false) {
            clickLocked = true;
            unlockClickDelayed();

            // The position is checked against the current size because the list can change between
            // the tap and this call.
            if (displayedProcesses.size() > position) {
                ProcessRunningInfo info = displayedProcesses.get(position);

                if (info != null && info.status != 103) {
                    flyIconToWhiteList(view);
                }
                processListView.post(new Runnable() {
                    @Override
                    public void run() {
                        toggleProcess(position);
                    }
                });
            }
        }
    }

    /**
     * Flips one process between kept (103) and cleanable (101), moves its memory in or out of the
     * totals, and saves the change to the white list. For example, keeping a 30-unit process drops
     * selectedMemory from 70 to 40 and selectedCount from 2 to 1. It then re-evaluates the screen
     * with step 2, which sets the progress without animating.
     */
    private void toggleProcess(int pos) {
        final ProcessRunningInfo info = displayedProcesses.get(pos);
        if (info != null) {
            if (info.status == 103) {
                selectedCount++;
                selectedMemory += info.memory;
                StatsHelper.addEventCount(context, 10016, 1);

                info.status = 101;
                WhiteListManager.removeFromWhiteList(context, info.packageName);
            } else {
                selectedCount--;
                selectedMemory -= info.memory;

                StatsHelper.addEventCount(context, 10014, 1);
                info.status = 103;
                WhiteListManager.addToWhiteList(context, info.packageName, BoostWhiteListStore.TYPE_USER);
            }
            processAdapter.notifyDataSetChanged();
        }
        refreshBoostStep(2);
    }

    /**
     * The callers pass 0 after filtering or an empty scan, 1 after the cleanup finishes, 2 after a
     * toggle and 3 after the white list screen returns. Only step 1 reports a freed count and
     * memory, and it also re-applies the list.
     */
    private void refreshBoostStep(int boostStamp) {
        // 0: nothing left to clean, 1: only ignored processes, 2: processes can be cleaned
        int state;
        long freeMemory = 0;
        int processCount;

        if (boostStamp == 1) {
            // The count and memory are captured before the re-apply, because after cleanup the
            // list holds only kept entries and applyProcessList resets selectedCount and
            // selectedMemory to 0.
            processCount = selectedCount;
            freeMemory = selectedMemory;
            applyProcessList(displayedProcesses, true);
        } else {
            processCount = 0;
        }

        if (displayedProcesses.size() > 0) {
            state = 1;

            if (selectedCount != 0) {
                state = 2;

                if (boostStamp == 1) {
                    bottomLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.grow_from_bottom));
                }
            }
        } else {
            state = 0;
        }

        // After step 1 the re-applied counts are 0, so a non-empty list lands in state 1 and an
        // empty one in state 0; both open the result page.
        applyBoostState(state, boostStamp, freeMemory, processCount);
    }

    /**
     * State 0 and state 1 mark the screen finished, so the next button tap closes it; state 2
     * keeps it open for boosting. Step 1 in either finished state opens the result activity and
     * the result page. State 2 sets the bar to 0.9 minus freedMemory over used memory. For
     * example, with total 4000, available 1000 and freed 600, progress is 0.9 - 600/3000 = 0.7.
     */
    private void applyBoostState(int state, int boostStamp, long size, int processCount) {
        boostButton.setEnabled(true);
        boostButton.setTextColor(getResources().getColor(R.color.blue));

        switch (state) {
            case 0:
                finished = true;
                boostView.animateProgress(0, 1.0f);

                if (boostStamp == 1) {
                    openResultPage(size);
                    showResultPage();

                    // The temperature and boost record are saved only when the cleanup left no
                    // kept processes on screen.
                    if (displayedProcesses.size() == 0) {
                        BoostPrefs.saveCpuTemp(context, cpuTemp);
                        BoostRecords.record(context);
                    }
                } else {
                    showResultPage();
                }

                // The white list count is shown after an auto-boost filtering pass or after
                // returning from the white list screen; other cases show the finish text.
                if ((boostStamp == 0 && shouldAutoBoost()) || boostStamp == 3) {
                    showWhiteListCount();
                } else {
                    showFinishText();
                }
                break;

            case 1:
                finished = true;

                switch (boostStamp) {
                    case 1:
                        boostView.animateProgress(0, 1.0f);
                        showFinishText();
                        openResultPage(size);
                        showResultPage();
                        break;

                    case 2:
                        // After a toggle the bar jumps straight to 0.9 instead of animating, so
                        // repeated taps do not restart the animation.
                        boostView.setProgress(0.9f);
                        showWhiteListCount();
                        break;

                    default:
                        boostView.animateProgress(0, 0.9f);
                        showWhiteListCount();
                        break;
                }

                break;

            case 2:
                finished = false;
                boostButton.setText(R.string.boost_btn);
                showFreeCount();
                finishView.setVisibility(View.GONE);
                scanResultView.setVisibility(View.VISIBLE);
                // Multiplying by 1.0f makes the division floating point, so small freed amounts
                // are not truncated to 0.
                final float progress = 0.9f - 1.0f * freedMemory / (totalMemory - availableMemory);
                if (boostStamp == 2) {
                    boostView.setProgress(progress);
                } else {
                    boostView.animateProgress(0, progress);
                }
                break;

            default:
                break;
        }
    }

    private void showFinishText() {
        tipsText.setText(R.string.boost_finsh);
    }

    /**
     * Highlights the stored white list size in the tips line and falls back to the finish text
     * when the count is 0.
     */
    private void showWhiteListCount() {
        final int processCount = WhiteListManager.getWhiteListCount(getApplicationContext());

        if (processCount > 0) {
            CharSequence spannedText = UiUtils.buildHighlightText(this, R.string.boost_white_list_counts,
                    R.color.apec_blue, 0, "" + processCount);

            tipsText.setText(spannedText);
            tipsText.setVisibility(View.VISIBLE);
        } else {
            showFinishText();
        }
    }

    /**
     * The highlighted number is selectedCount, the processes that a boost would clean now.
     */
    private void showFreeCount() {
        CharSequence spannedText = UiUtils.buildHighlightText(this, R.string.boost_can_free_count,
                R.color.apec_blue, 0, "" + selectedCount);
        tipsText.setText(spannedText);
        tipsText.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the scan view for the finish view, rebuilds the result cards and grows the list in
     * over 600 ms. When the animation ends, it fills the summary card's progress, shows the finish
     * container and hides the main view.
     */
    private void showResultPage() {
        scanResultView.setVisibility(View.GONE);
        finishView.setVisibility(View.VISIBLE);
        tipsText.setVisibility(View.VISIBLE);
        buildResultItems();
        resultContainer.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.VISIBLE);
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.grow_from_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (summaryItem != null) {
                    summaryItem.progress = 1.0f;
                }
                resultAdapter.refresh();
                finishContainer.setVisibility(View.VISIBLE);
                mainView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation.setDuration(600);
        resultList.startAnimation(animation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A running filter task is cancelled so its result is not delivered to a destroyed
        // activity.
        if (whiteListTask != null && whiteListTask.getStatus() == AsyncTask.Status.RUNNING) {
            whiteListTask.cancel(true);
        }

        // Pending unlock, prompt or delayed boost messages are dropped so none of them runs after
        // destruction.
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.removeMessages(2);

        BoostUtils.dismissDialog(authDialog);
        BoostUtils.dismissDialog(bottomDialog);
        BoostUtils.dismissDialog(promptDialog);

        dismissSettings();

        if (accessibilityHelper != null) {
            accessibilityHelper.dismiss();
        }

        if (cleanupView != null) {
            cleanupView.dismiss();
        }

        homeWatcher.stop();

        // The bitmap copied for the flying icon is recycled here, since this activity created it.
        if (iconBitmap != null && !iconBitmap.isRecycled()) {
            iconBitmap.recycle();
        }

        try {
            if (adWall != null) {
                adWall.release();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_btn:
                finish();
                break;

            case R.id.cpu_temp_desc2:
            case R.id.cpu_temp_desc:

                // Storing 1 hides the breathing dot on every later launch; the detector then
                // receives the last read temperature.
                SharedPrefUtils.putInt(getApplicationContext(), "sp_key_show_cpu_guide_point", 1);

                redPoint.setVisibility(View.INVISIBLE);

                Intent tempIntent = new Intent(getApplicationContext(), CpuTempDetectorActivity.class);
                tempIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                tempIntent.putExtra("temp", cpuTemp);
                tempIntent.putExtra("from", 1);
                startActivity(tempIntent);
                break;

            case R.id.boost:
                if (clickLocked == false) {
                    clickLocked = true;
                    unlockClickDelayed();

                    // After the cleanup or with nothing to clean, the same button closes the
                    // screen.
                    if (finished) {
                        if (!isFinishing()) {
                            finish();
                        }
                    } else {
                        // Boosts straight away when root access is granted, the accessibility
                        // service is on, or the device does not support it. Only otherwise is
                        // authorization asked for.
                        if (com.ultron.rv3.api.Ultron.hasRootAccess(getApplicationContext(), ultronSession)
                                || AccessibilityUtils.isServiceEnabled(this)
                                || !AccessibilityUtils.isSupported()) {
                            // A queued auto-boost message is removed first so a manual tap does
                            // not start a second animation.
                            handler.removeMessages(2);
                            startBoostAnimation();
                        } else {
                            // The dialog is built once and reused; its authorize action leads to
                            // requestAccessibility.
                            if (authDialog == null) {
                                authDialog = new AuthorizationDialog(this, R.drawable.superman,
                                        R.string.authorization_title, R.string.authorization_content,
                                        R.string.authorization_btn);
                                authDialog.setStyle(4);
                                authDialog.setListener(new AuthorizationDialog.Listener() {
                                    public void onAuthorize() {
                                        requestAccessibility();
                                    }
                                });
                            }
                            BoostUtils.showDialog(authDialog);
                        }
                    }
                }
                break;
            case R.id.app_wall:
                if (adWall != null) adWall.clickWall();
                // The clicked flag is stored even when adWall is null.
                SharedPrefUtils.putBoolean(this, "sp_key_mb_ste_clicked", true);
                StatsHelper.addEventCount(context, 10026, 1);
                break;

            case R.id.btn_white_list:
                if (clickLocked == false) {
                    clickLocked = true;
                    unlockClickDelayed();
                    Intent intent = new Intent(this, UserWhiteListActivity.class);
                    // The result comes back in onActivityResult under code 101 and is applied by
                    // handleWhiteListResult.
                    startActivityForResult(intent, 101);
                }
                break;

            case R.id.common_setting:
                if (clickLocked == false) {
                    clickLocked = true;
                    unlockClickDelayed();
                    showSettingsMenu();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Debounced like the other buttons; it passes the share text and subject to the share dialog
     * activity.
     */
    private void shareApp() {
        if (clickLocked == false) {
            clickLocked = true;
            unlockClickDelayed();

            Intent intent = new Intent(context, SnsShareDialogActivity.class);
            intent.putExtra("extra_sns_message", context.getString(R.string.share_text));
            intent.putExtra("extra_sns_subject", context.getString(R.string.share_title));
            context.startActivity(intent);
        }
    }

    /**
     * Counts the boost, switches the gauge to boosting and shrinks the bottom bar. When that
     * animation ends, it passes every non-kept process to a new CleanupView. The cleanup callback
     * keeps only the kept entries, re-sorts them, moves on with step 1, finishes the overlay and
     * invalidates the adapter. animating stays true for the whole cleanup.
     */
    private void startBoostAnimation() {
        EventCounter.getInstance(getApplicationContext()).count(1);
        StatsHelper.addEventCount(context, 10007, 1);
        StatsHelper.addEventCount(context, 10049, 1);

        boostView.startBoosting();
        final Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.shrink_from_bottom);
        animation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                final List<ProcessRunningInfo> cleanItems = new ArrayList<ProcessRunningInfo>();

                // The cleaning set is taken when the shrink animation ends, so toggles made during
                // the animation are included.
                for (ProcessRunningInfo info : displayedProcesses) {
                    if (info.status != 103) {
                        cleanItems.add(info);
                    }
                }
                cleanupView = new CleanupView(context, new CleanupView.Callback() {
                    @Override
                    public void onCleanFinished(boolean success, CleanupView view) {
                        // The callback ignores its success flag; either way the cleaned entries
                        // are removed from the display.
                        animating = false;
                        List<ProcessRunningInfo> newList = new ArrayList<ProcessRunningInfo>();
                        for (ProcessRunningInfo info : displayedProcesses) {
                            if (info.status == 103) {
                                newList.add(info);
                            }
                        }
                        displayedProcesses.clear();
                        displayedProcesses.addAll(newList);
                        Collections.sort(displayedProcesses, new MemoryComparator());
                        refreshBoostStep(1);
                        if (view != null) {
                            view.finishClean();
                        }
                        processAdapter.notifyDataSetInvalidated();
                    }
                });
                cleanupView.start(cleanItems, displayedProcesses);
                animating = true;
            }
        });
        bottomLayout.startAnimation(animation);
    }

    /**
     * Reads the user's auto-boost preference on each call instead of caching it.
     */
    private boolean shouldAutoBoost() {
        return BoostPrefs.isAutoBoostEnabled(context);
    }

    /**
     * Falls back to the package name when the package is not found or has no label.
     */
    private String getAppLabel(String packageName) {
        String label = null;

        try {
            label = packageManager.getApplicationInfo(packageName, 0).
                    loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (label == null) {
            label = packageName;
        }

        return label;
    }

    /**
     * Returns null on any failure, so list rows may have no icon.
     */
    private Drawable getAppIcon(String packageName) {
        Drawable icon = null;

        try {
            icon = packageManager.getApplicationInfo(packageName, 0).loadIcon(packageManager);
        } catch (Exception e) {
        }

        return icon;
    }

    /**
     * Acts only when the service is off and the device supports it. The guide overlay and the
     * event are shown and counted even if launching the settings screen throws.
     */
    public void requestAccessibility() {
        if (!AccessibilityUtils.isServiceEnabled(this) && AccessibilityUtils.isSupported()) {
            Intent intent = AccessibilityUtils.getSettingsIntent();
            // NO_HISTORY keeps the settings screen out of the back stack once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            try {
                startActivityForResult(intent, 100);
            } catch (Exception e) {
            }
            accessibilityHelper = new AccessibilityGuide(this);
            accessibilityHelper.show();
            StatsHelper.addEventCount(context, 10003, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (AccessibilityUtils.isServiceEnabled(this)) {
            StatsHelper.addEventCount(this, 10005, 1);
        } else {
            StatsHelper.addEventCount(this, 10004, 1);
        }

        if (requestCode == 100) {
            if (accessibilityHelper != null) {
                accessibilityHelper.dismiss();
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            handleWhiteListResult(data);
        }
    }

    private void showPromptDialog() {
        if (promptDialog == null) {
            promptDialog = new PromptDialog(this);
        }

        BoostUtils.showDialog(promptDialog);
    }

    /**
     * Opens the custom settings popup instead of the system menu; returning false stops the system
     * menu from opening.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        showSettingsMenu();

        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // One item is added so the menu key has a menu to open, which onMenuOpened then replaces
        // with the popup.
        menu.add("menu");

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * RecoverList packages become cleanable (101). Ones no longer on screen are looked up in
     * runningProcesses and added back. AddedList packages become kept (103), but only if they are
     * currently displayed. Any change re-applies the list and re-evaluates with step 3.
     */
    public void handleWhiteListResult(Intent data) {
        if (data != null) {
            final ArrayList<String> addedList = data.getStringArrayListExtra("AddedList");
            final ArrayList<String> recoverList = data.getStringArrayListExtra("RecoverList");
            boolean needsUpdate = false;

            if (recoverList != null && recoverList.size() > 0) {
                List<ProcessRunningInfo> toBeAdded = new ArrayList<ProcessRunningInfo>();
                final int recoverItemCount = recoverList.size();

                for (int i = 0; i < recoverItemCount; ++i) {
                    final String packageName = recoverList.get(i);
                    ProcessRunningInfo info = findRunningProcess(packageName);

                    if (info != null) {
                        info.status = 101;
                    } else {
                        info = findInitialProcess(packageName);
                        if (info != null) {
                            info.status = 101;
                            toBeAdded.add(info);
                        }
                    }
                }
                if (toBeAdded.isEmpty() == false) {
                    // The restored entries are appended unsorted; the following applyProcessList
                    // sorts the whole list again.
                    displayedProcesses.addAll(toBeAdded);
                }
                needsUpdate = true;
            }

            if (addedList != null && addedList.size() > 0) {
                final int addedItemCount = addedList.size();

                for (int i = 0; i < addedItemCount; ++i) {
                    final String packageName = addedList.get(i);
                    final ProcessRunningInfo info = findRunningProcess(packageName);

                    if (info != null) {
                        info.status = 103;
                    }
                }
                needsUpdate = true;
            }
            if (needsUpdate) {
                // displayedProcesses is passed with instant set; applyProcessList copies it before
                // clearing, so the entries survive.
                applyProcessList(displayedProcesses, true);
                refreshBoostStep(3);
            }
        }
    }

    /**
     * Linear search of the displayed list, returning the first entry with the package name or
     * null.
     */
    private ProcessRunningInfo findRunningProcess(String packageName) {
        final int processCount = displayedProcesses.size();

        for (int i = 0; i < processCount; ++i) {
            final ProcessRunningInfo info = displayedProcesses.get(i);
            if (info != null && info.packageName.equals(packageName)) {
                return info;
            }
        }
        return null;
    }

    /**
     * The same search over the filtered scan result, which can still hold processes removed from
     * the display after a cleanup.
     */
    private ProcessRunningInfo findInitialProcess(String packageName) {
        final int processCount = runningProcesses.size();

        for (int i = 0; i < processCount; ++i) {
            final ProcessRunningInfo info = runningProcesses.get(i);
            if (info != null && info.packageName.equals(packageName)) {
                return info;
            }
        }
        return null;
    }

    /**
     * A running filter task is cancelled first, so only the latest one reports back; the new task
     * filters runningProcesses on the shared thread pool.
     */
    private void startWhiteListTask() {
        if (whiteListTask != null && whiteListTask.getStatus() == AsyncTask.Status.RUNNING) {
            whiteListTask.cancel(true);
        }
        whiteListTask = new WhiteListFilterTask(this, this);
        whiteListTask.executeOnExecutor(ExecutorUtils.THREAD_POOL, runningProcesses);
    }

    /**
     * Removing the earlier unlock message restarts the 400 ms window, so an older message cannot
     * unlock clicks early.
     */
    public void unlockClickDelayed() {
        handler.removeMessages(0);
        handler.sendMessageDelayed(handler.obtainMessage(0), 400L);
    }

    private void dismissSettings() {
        if (commonSettingMenu != null) {
            commonSettingMenu.dismiss();
        }
    }

    /**
     * The popup is created once, anchored to the settings button, and reused.
     */
    private void showSettingsMenu() {
        if (commonSettingMenu == null) {
            ImageView v = (ImageView) findViewById(R.id.common_setting);
            commonSettingMenu = new SettingsMenu(this, v, this);
        }
        commonSettingMenu.show();
    }

    @Override
    public void onMenuItemClick(int action) {
        final Intent intent;

        switch (action) {
            case 0:
                StatsHelper.logEvent(context, 10012);
                intent = new Intent(CoreService.ACTION_CHECK_UPDATE);
                intent.setClass(this, CoreService.class);
                context.startService(intent);
                break;

            case 1:
                StatsHelper.logEvent(context, 10011);
                startActivity(new Intent(getApplicationContext(), FeedbackActivity.class));
                break;

            case 2:
                StatsHelper.logEvent(context, 10013);
                showPromptDialog();
                break;

            case 3:
                shareApp();
                break;

            case 4:
                AppRater.rate(context);
                break;

            case 5:
                try {
                    Intent website = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/example_team"));
                    website.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    startActivity(website);
                } catch (Throwable th) {
                    Toast.makeText(this, getString(R.string.no_browser_installed), Toast.LENGTH_SHORT).show();
                }
                break;

            case 6:
                BrowserUtils.openUrl(getApplicationContext(), "http://privacy.example/app/privacypolicy.html");
                break;
            default:
                break;
        }
    }

    @Override
    public void onFiltered(List<ProcessRunningInfo> result) {
        if (!isFinishing()) {
            boostView.stopScanning();
            showWhiteListButton();

            if (result != null) {
                applyProcessList(result, false);
                refreshBoostStep(0);
                if ((SharedPrefUtils.getBoolean(getApplicationContext(), "sp_key_show_white_list_dialog_tips", false) == false)) {
                    showWhiteListTip();
                    SharedPrefUtils.putBoolean(getApplicationContext(), "sp_key_show_white_list_dialog_tips", true);
                }
            }
            // This is where a boost requested at launch runs, once the list it needs exists.
            runPendingBoost();
        }
    }

    private void showWhiteListButton() {
        whiteListButton.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the tapped row's icon into a mutable bitmap and recycles the previous float bitmap.
     * It flies the copy from the icon's screen position to the white list button over 500 ms,
     * shrinking it during the second 250 ms, then hides it and plays the button's add animation.
     * Any error skips the animation without affecting the toggle.
     */
    private void flyIconToWhiteList(View targetView) {
        try {
            final View iconView = targetView.findViewById(R.id.icon);
            iconView.setDrawingCacheEnabled(true);

            Bitmap temp = iconView.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);

            if (temp == null || temp.isRecycled()) {
                return;
            }

            if (floatIcon.getDrawable() != null) {
                Bitmap lastBitmap = ((BitmapDrawable) floatIcon.getDrawable()).getBitmap();

                if (lastBitmap != null && !lastBitmap.isRecycled()) {
                    lastBitmap.recycle();
                }
            }

            iconBitmap = temp;
            floatIcon.setImageBitmap(iconBitmap);
            floatIcon.setVisibility(View.VISIBLE);

            int[] iconLocation = new int[2];
            iconView.getLocationOnScreen(iconLocation);

            int[] buttonLocation = new int[2];
            whiteListButton.getLocationOnScreen(buttonLocation);
            float fromX = iconLocation[0];
            float fromY = iconLocation[1];
            // Lifts the start point by half the height difference between the row and its icon;
            // for example, a 120 px row with an 80 px icon moves fromY up by 20.
            fromY -= (targetView.getHeight() - iconView.getHeight()) / 2;
            float toX = buttonLocation[0];
            float toY = buttonLocation[1];

            AnimationSet set = new AnimationSet(true);
            ScaleAnimation scale = new ScaleAnimation(1.0f, 0, 1.0f, 0, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            scale.setStartOffset(250);
            scale.setDuration(250);
            scale.setFillAfter(true);

            TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, fromX, TranslateAnimation.ABSOLUTE, toX,
                    TranslateAnimation.ABSOLUTE, fromY, TranslateAnimation.ABSOLUTE, toY);
            animation.setDuration(500);
            animation.setFillAfter(true);
            animation.setInterpolator(new AccelerateInterpolator());

            set.addAnimation(scale);
            set.addAnimation(animation);
            set.setAnimationListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    floatIcon.setVisibility(View.INVISIBLE);
                    whiteListIcon.playAddAnimation();
                }
            });
            floatIcon.startAnimation(set);
        } catch (Throwable th) {
        }
    }

    /**
     * With bottom gravity, y is measured from the screen's bottom edge, so screen height minus the
     * list's top puts the dialog's bottom at the top of the list. For example, a 1920 px screen
     * with the list at 1400 gives y 520.
     */
    private void showWhiteListTip() {
        if (bottomDialog == null) {
            bottomDialog = new WhiteListTipDialog(this);
        }

        if (bottomDialog != null) {
            final int[] location = new int[2];
            processListView.getLocationOnScreen(location);
            bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
            bottomDialog.getWindow().getAttributes().y =
                    getResources().getDisplayMetrics().heightPixels - location[1];
            BoostUtils.showDialog(bottomDialog);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null && intent.getBooleanExtra("restart", false)) {
            AppRestarter.restart(context);
        }

        handleLaunchIntent(intent, false);
    }

    /**
     * Source 1 queues a boost only when the monitor is enabled, the accessibility service is on
     * and supported, and no boost has finished or is running. Sources 2 and 3 go to
     * BoostPrefs.handleLaunch, and source 4 opens the temperature detector with "from" 2.
     */
    private void handleLaunchIntent(Intent intent, boolean showTop) {

        if (intent != null) {
            int launchSource = intent.getIntExtra("extra_from", 0);

            if (launchSource == 1) {
                boolean boostEnabled = new MonitorConfig(context).isEnabled();

                if (boostEnabled) {
                    boostEnabled = AccessibilityUtils.isServiceEnabled(this);
                    boostEnabled = boostEnabled && AccessibilityUtils.isSupported();
                    if (boostEnabled && !finished && !animating) {
                        boostPending = true;
                        if (!showTop) {
                            runPendingBoost();
                        }
                    }
                }

            } else if (launchSource == 2
                    || launchSource == 3) {
                BoostPrefs.handleLaunch(context);
            } else if (launchSource == 4) {
                Intent tempIntent = new Intent(getApplicationContext(), CpuTempDetectorActivity.class);
                tempIntent.putExtra("from", 2);
                startActivity(tempIntent);
            }
        }
    }

    /**
     * The flag is cleared whether or not anything runs, so a request with an empty list is
     * dropped. Otherwise the boost starts through handler message 2 after 500 ms.
     */
    private void runPendingBoost() {
        if (boostPending) {
            boostPending = false;

            if (displayedProcesses.size() > 0) {
                handler.sendEmptyMessageDelayed(2, 500);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        GuruScreenHooks.onStart(this);

        GuruStartHook.onStart(this);
    }

    /**
     * Orders processes by memory, largest first. For entries of 50 and 30, compare returns 30 - 50
     * = -20, so the 50 entry comes first.
     */
    private class MemoryComparator implements Comparator {
        private final Collator collator;

        public MemoryComparator() {
            collator = Collator.getInstance();
            collator.setStrength(Collator.PRIMARY);
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareMemory((ProcessRunningInfo) lhs, (ProcessRunningInfo) rhs);
        }

        public int compareMemory(ProcessRunningInfo lhs, ProcessRunningInfo rhs) {
            return rhs.memory - lhs.memory;
        }
    }
}
