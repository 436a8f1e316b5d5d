/*
 * Bootstraps every process of the app: attachBaseContext installs multidex and wires library
 * providers, and onCreate runs consent setup, analytics, crash handling and SDK initialization.
 * Consent gates the rest: initOtherModules runs at once when consent is already given, or later
 * from the ConsentNotifier listener when consent changes. The process name read at the start of
 * onCreate chooses the work: the ':taskconsumer' and crash-guard processes stop early, while
 * initOtherModules adds setup for the '.monitor' process and the main process, whose name equals
 * the package name. The static appContext is shared with the many callbacks registered here, which
 * read it when they fire rather than when they are built.
 */
package com.renrenor.tools.booster.app;

import alex.bridge.AlexBridge;
import alex.bridge.ScreenTracker;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.shuzilm.core.Main;

import com.android.commonlib.utils.LockScreenUtils;
import com.facebook.FacebookSdk;
import com.fantasy.core.AgreeHandler;
import com.fantasy.core.ConsentHelper;
import com.fantasy.core.ConsentNotifier;
import com.fantasy.core.ConsentRecorder;
import com.fantasy.core.ConsentUtils;
import com.fantasy.core.DisagreeHandler;
import com.fantasy.core.FantasyCore;
import com.fantasy.core.PassiveAgreeHandler;
import com.fantasy.core.PolicyUpdateTask;
import com.fantasy.core.PolicyUpdater;
import com.fantasy.core.R;
import com.fantasy.core.bus.ConsentBus;
import com.fantasy.core.stats.FantasyStats;
import com.fantasy.core.worker.TaskRunner;
import com.fantasy.guide.lifecycle.GuideActivityCallbacks;
import com.hb.HbConfig;
import com.hb.HummingBird;
import com.hb.proxy.IStatisticsLogger;
import com.hb.proxy.ProxyHandler;
import com.renrenor.global.utils.AppExecutors;
import com.renrenor.global.utils.PrefsUtils;
import com.renrenor.launcher.stats.LauncherStats;
import com.renrenor.launcher.stats.alex.AlexLogger;
import com.renrenor.tools.booster.service.MainService;
import com.renrenor.tools.booster.state.FloatWindowSettings;
import com.renrenor.tools.booster.ui.BoostFloatService;
import com.renrenor.tools.booster.ui.BoostMainListActivity;
import com.renrenor.tools.booster.ui.HomeActivity;
import com.renrenor.tools.booster.ui.SettingActivity;
import com.renrenor.tools.booster.ui.UiModule;
import com.rubbish.cache.support.RubbishCleanResultActivity;
import com.wasp.sdk.push.PushMessageManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.anticheater.AntiCheater;
import org.anticheater.ShumengDelegate;
import org.homeplanet.utils.AppInfo;
import org.interlaken.common.net.NetworkInfoUtil;
import org.interlaken.common.utils.CountryCodeUtil;
import org.interlaken.common.utils.FantasyPref;
import org.interlaken.common.utils.FantasyUtils;
import org.interlaken.common.utils.Libs;
import org.interlaken.common.utils.PackageInfoUtil;
import org.interlaken.common.utils.PackageUtil;
import org.interlaken.common.utils.ParamUtils;
import org.lausanne.Lausanne;
import org.neptune.NeptuneConfig;
import org.neptune.extention.PlanetNeptune;
import org.ellalor.account.ui.view.LoginActivity;
import org.galvalor.config.SaturnOptions;
import org.galvalor.config.SaturnSdk;
import org.galvalor.splash.sdk.config.SettingsHolder;
import org.galvalor.splash.sdk.config.SplashSettings;
import org.galvalor.stark.event.EventReporter;
import org.galvalor.stark.fbhelper.FbHelperConfig;
import org.galvalor.stark.fbhelper.StarkFbHelper;
import org.galvalor.stark.interstitial.common.SdkInitializer;
import org.staturn.control_sdk.strategy.ControlStrategy;
import org.staturn.control_sdk.strategy.StrategyWifiListener;
import org.staturn.control_sdk.strategy.WifiControlMonitor;

public class BoosterApplication extends Application {
    /**
     * Assigned from getApplicationContext() early in onCreate, so it is still null while
     * attachBaseContext runs; the callbacks built in onCreate and initOtherModules are all created
     * after it is assigned.
     */
    public static Context appContext;
    private final String gdprCloseKey = "SP_GDPR_CLOSE_ALL_FUNS_KEY";
    /**
     * Name of the current process, read at the start of onCreate. It is compared with the package
     * name (main process), the package name plus '.monitor' and the package name plus
     * ':taskconsumer' to choose per-process work; most comparisons first check that it is
     * non-empty.
     */
    String processName;

    /**
     * Runs before onCreate, while appContext is still null, so the providers here are handed the
     * context parameter or this. MultiDex.install comes right after super.attachBaseContext so
     * classes in secondary dex files can load before any library below touches them. Each process
     * creates its own Application, so this wiring repeats in every process.
     */
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        android.support.multidex.MultiDex.install(this);
        com.renrenor.tools.booster.config.BoosterConfig.init(this);
        com.renrenor.launcher.env.LauncherEnv.packageName = context.getPackageName();
        com.titan.binder.mgr.ServiceManager.init(new BinderConfig(this));

        com.rubbish.deps.api.RubbishDeps.setProvider(new com.rubbish.cache.support.RubbishProvider(context));
        com.doit.aar.applock.deps.AppLockDeps.provider = new com.applock.bridge.impl.AppLockProvider(context);
        AlexBridge.init(this);
        com.lib.notification.NotificationLib.setProvider(new com.notification.nc.NotificationCleanProvider(context));
        org.tercel.browser.BrowserLib.setProvider(new BrowserProvider(context));
        PlanetNeptune.attach(this);
        com.lib.lockerlib.LockerLibConfig.provider = new com.lockerbridge.LockerProvider();
        com.lib.appsmanager.AppsManagerLib.provider = new com.appsbridge.AppsProvider(context);
        HummingBird.get().attachBaseContext();
        // The same parameter is set again twice in onCreate and once more in the monitor branch of
        // initOtherModules.
        ParamUtils.initParms("16003");
        org.homeplanet.coreservice.CoreServiceLib.attach(this);
    }

    /**
     * Order matters: processName and appContext are set first because later steps and callbacks
     * read them, and the consent listener is added before the FantasyCore block, so it is already
     * in the notifier's list when that block calls dispatch.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        processName = Libs.getCurrentProcessName();
        appContext = getApplicationContext();
        // Every bundle posted to EventHub is logged under the 'default' BizLogger tag with one
        // fixed event id, whatever the event.
        org.event.api.EventHub.setSink(new org.event.api.EventSink() {
            @Override
            public final void onEvent(Bundle bundle) {
                org.alex.analytics.biz.logger.core.BizLogger.forTag("default").log(67295349, bundle);
            }
        });
        final ConsentNotifier notifier = ConsentNotifier.getInstance();
        // Runs on each consent change: starts ProcessKeeper only when the user agreed, records the
        // monitor process's uptime as the strategy start time, and then calls initOtherModules
        // whether the user agreed or not.
        ConsentNotifier.Listener consentListener = new ConsentNotifier.Listener() {
            @Override
            public final void onConsentChanged(boolean agreed) {
                if (agreed) {
                    com.renrenor.plus.process.ProcessKeeper.start(getApplicationContext());
                }
                if (TextUtils.equals(processName, getPackageName() + ".monitor")) {
                    org.staturn.control_sdk.strategy.StrategyClock.setStartTime(appContext, SystemClock.uptimeMillis());
                }
                initOtherModules();
            }
        };
        // The add happens while holding ConsentNotifier.LOCK, so it is serialized with any other
        // code that holds that lock.
        synchronized (ConsentNotifier.LOCK) {
            notifier.listeners.add(consentListener);
        }
        // Hooks FantasyCore uses to query the app: channel data comes from AppInfo, consent
        // results switch AlexBridge analytics on or off, and events go out through the 'fantasy'
        // BizLogger tag marked urgent and direct.
        FantasyCore.Callback fantasyCallback = new FantasyCore.Callback() {
            @Override
            public final String getChannel() {
                return AppInfo.getChannel(BoosterApplication.appContext);
            }

            @Override
            public final FantasyCore.IconInfo createIconInfo() {
                return new FantasyCore.IconInfo("");
            }

            @Override
            public final String getServerAddress() {
                return super.getServerAddress();
            }

            // True only when Neptune has a recorded installed version code and it differs from
            // 236. Example: a recorded 0 (none) gives false, 236 gives false, 230 gives true.
            @Override
            public final boolean isUpgradeInstall() {
                long installedVersion = PlanetNeptune.getInstalledVersionCode(getApplicationContext());
                return installedVersion != 0L && 236L != installedVersion;
            }

            @Override
            public final void logEvent(int eventId, Bundle bundle) {
                org.alex.analytics.biz.logger.core.BizLogger.forTag("fantasy").urgent().direct().log(eventId, bundle);
            }

            @Override
            public final void onConsentResult(boolean agreed) {
                if (agreed) {
                    AlexBridge.setEnabled(true);
                    return;
                }
                AlexBridge.setEnabled(false);
            }

            @Override
            public final String getIntroActivity() {
                return "com.renrenor.tools.booster.ui.splash.IntroActivity";
            }

            @Override
            public final String getExtra() {
                return "";
            }

            @Override
            public final int getStyle() {
                return 1;
            }

            @Override
            public final int getFlag() {
                return 3;
            }
        };
        // FantasyCore.initialized makes this block run once per process; the flag is set at the
        // block's end. The callback and context are assigned first because the steps below read
        // them back through the singleton.
        FantasyCore core = FantasyCore.getInstance();
        if (!FantasyCore.initialized) {
            core.callback = fantasyCallback;
            core.context = getApplicationContext();
            org.homeplanet.utils.HomePrefs.init();
            // Only the provider process sets FantasyPref.PROVIDER_PROCESS, posts message 1001 to
            // the task runner, logs the start event, keeps the version bookkeeping and may post
            // the strict-mode notice.
            boolean providerProcess = core.isProviderProcess();
            if (providerProcess) {
                FantasyPref.PROVIDER_PROCESS = true;
            }
            boolean agreed = core.consentState.isAgreed();
            if (providerProcess) {
                TaskRunner.Holder.INSTANCE.handler.sendEmptyMessage(1001);
                // Builds the start-event bundle from the singleton; if anything here throws, a
                // fallback event with flag 'fan_app_start_crash' is logged instead and startup
                // continues.
                try {
                    String flag = "" + FantasyCore.Holder.INSTANCE.callback.getFlag();
                    Bundle bundle = new Bundle();
                    bundle.putString("name_s", "fantasy_process_start");
                    bundle.putString("style_s", String.valueOf(FantasyCore.Holder.INSTANCE.isStrictMode()));
                    bundle.putString("text_s", String.valueOf(ConsentUtils.isEu(FantasyCore.Holder.INSTANCE.context)));
                    bundle.putString("flag_s", flag);
                    bundle.putString("type_s", String.valueOf(agreed));
                    FantasyStats.log(67240565, bundle);
                } catch (Exception e) {
                    Bundle bundle = new Bundle();
                    bundle.putString("flag_s", "fan_app_start_crash");
                    FantasyStats.log(67247477, bundle);
                }
                // Bookkeeping runs when the stored last version code is below this build's code.
                // Example: a first run reads the default 0, finds no current version string and
                // just writes the current one; after an upgrade the old string is first copied to
                // the previous-version key. The code is then stored, so later starts of the same
                // build skip this.
                int selfVersionCode = PackageInfoUtil.getSelfVersionCode(this);
                if (FantasyPref.getInt(this, "p_k_last_version__code", 0) < selfVersionCode) {
                    String currentVersion = FantasyPref.getString(this, "p_k_cur_fan_version", "");
                    if (TextUtils.isEmpty(currentVersion)) {
                        FantasyPref.setString(this, "p_k_cur_fan_version", "2.4.20-release");
                    } else {
                        FantasyPref.setString(this, com.fantasy.core.dao.PrefKeys.PREVIOUS_VERSION_KEY, currentVersion);
                        FantasyPref.setString(this, "p_k_cur_fan_version", "2.4.20-release");
                    }
                    FantasyPref.setInt(this, "p_k_last_version__code", selfVersionCode);
                }
                // In strict mode without consent, posts a notice that opens FantasyRouter. The
                // PendingIntent request code and the notification id are the same number, and
                // iconId stays -1 when no icon info is available.
                if (core.isStrictMode() && !agreed) {
                    Context noticeContext = core.context;
                    if (noticeContext != null) {
                        NotificationManagerCompat compat = NotificationManagerCompat.from(noticeContext);
                        Intent intent = new Intent();
                        intent.setClassName(noticeContext.getPackageName(), "com.fantasy.guide.activity.FantasyRouter");
                        // NEW_TASK is required when starting an activity from a non-activity
                        // context. FLAG_CANCEL_CURRENT on the PendingIntent below means any earlier
                        // intent with this request code is replaced.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent contentIntent = PendingIntent.getActivity(noticeContext, 7832747, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                        String title = noticeContext.getString(R.string.update_notification_title);
                        FantasyCore.IconInfo iconInfo = FantasyCore.Holder.INSTANCE.getIconInfo();
                        int iconId = -1;
                        if (iconInfo != null) {
                            iconId = iconInfo.iconResId;
                        }
                        Notification notification;
                        // API 26 and above require a channel. Creating it again with the same id
                        // updates it rather than adding a duplicate.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            String channelTitle = noticeContext.getString(R.string.notification_channel_title);
                            NotificationChannel channel = new NotificationChannel("com.fantasy.guide.notification.ChannelId",
                                    channelTitle, NotificationManager.IMPORTANCE_DEFAULT);
                            ((NotificationManager) noticeContext.getSystemService(Context.NOTIFICATION_SERVICE))
                                    .createNotificationChannel(channel);
                            notification = new Notification.Builder(noticeContext, "com.fantasy.guide.notification.ChannelId")
                                    .setSmallIcon(iconId).setContentTitle(title)
                                    .setContentText(noticeContext.getText(R.string.update_notification_content))
                                    .setTicker(title).setAutoCancel(true).setContentIntent(contentIntent).build();
                            // With FLAG_NO_CLEAR, "clear all" does not remove the notification;
                            // tapping it still does, through auto-cancel.
                            notification.flags |= Notification.FLAG_NO_CLEAR;
                            compat.notify(7832747, notification);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // On API 24 and 25 the notice appears only when bit 0 of
                            // 'p_k_cloud_flag' is clear, e.g. a flag of 2 shows it and 3 does not;
                            // the icon must also be a BitmapDrawable, otherwise nothing is posted.
                            if ((FantasyPref.getInt(noticeContext, "p_k_cloud_flag", 0) & 1) == 0) {
                                Drawable drawable = noticeContext.getDrawable(iconId);
                                if (drawable != null && drawable instanceof BitmapDrawable) {
                                    Icon icon = Icon.createWithBitmap(((BitmapDrawable) drawable).getBitmap());
                                    notification = new Notification.Builder(noticeContext).setSmallIcon(icon)
                                            .setContentTitle(title)
                                            .setContentText(noticeContext.getText(R.string.update_notification_content))
                                            .setTicker(title).setAutoCancel(true).setContentIntent(contentIntent)
                                            .getNotification();
                                    notification.flags |= Notification.FLAG_NO_CLEAR;
                                    compat.notify(7832747, notification);
                                }
                            }
                        } else {
                            // Below API 24 the icon resource id is used directly and the
                            // deprecated getNotification() builds the notice.
                            notification = new Notification.Builder(noticeContext).setSmallIcon(iconId).setContentTitle(title)
                                    .setContentText(noticeContext.getText(R.string.update_notification_content))
                                    .setTicker(title).setAutoCancel(true).setContentIntent(contentIntent).getNotification();
                            notification.flags |= Notification.FLAG_NO_CLEAR;
                            compat.notify(7832747, notification);
                        }
                    }
                }
            }
            // Consent not yet given. If the dialog was never shown it is marked shown, and when
            // the dialog mode is not 1 or the user is in the EU, handlers for agree, passive agree
            // and disagree are registered on ConsentBus and the labeled block is left to wait for
            // the answer. Otherwise (dialog already shown, or mode 1 outside the EU) execution
            // falls through to the broadcast and the false result.
            if (!agreed) {
                Context consentContext = core.context;
                consent:
                {
                    if (!ConsentUtils.isDialogShown(consentContext)) {
                        ConsentUtils.markDialogShown(consentContext);
                        if (FantasyCore.Holder.INSTANCE.getDialogMode() != 1 || ConsentUtils.isEu(consentContext)) {
                            // Wait for the user's answer before continuing.
                            ConsentBus.get(consentContext).register("agree", new AgreeHandler(consentContext));
                            ConsentBus.get(consentContext).register("passive_agree", new PassiveAgreeHandler(consentContext));
                            ConsentBus.get(consentContext).register("disagree", new DisagreeHandler());
                            break consent;
                        }
                    }
                    if (FantasyCore.Holder.INSTANCE.isProviderProcess()) {
                        ConsentHelper.sendAgreement(consentContext);
                    }
                    // Sends the agree broadcast, then dispatches false to the ConsentNotifier
                    // listeners and reports false to the callback, which disables AlexBridge.
                    FantasyUtils.sendAgreeBroadcast(consentContext, true, ConsentUtils.isEu(consentContext), true, "1", "", false);
                    ConsentNotifier.getInstance().dispatch(false);
                    FantasyCore instance = FantasyCore.Holder.INSTANCE;
                    if (instance.callback != null) {
                        instance.callback.onConsentResult(false);
                    }
                }
                // Policy updates start only in the provider process and only when a network is
                // connected at this moment; the static PolicyUpdater.started flag keeps the task
                // from being posted twice in one process.
                if (providerProcess) {
                    core.policyUpdater = new PolicyUpdater(this);
                    if (NetworkInfoUtil.isNetworkConnected(this)) {
                        PolicyUpdater updater = core.policyUpdater;
                        if (!PolicyUpdater.started) {
                            PolicyUpdater.started = true;
                            updater.worker.post(new PolicyUpdateTask(updater));
                        }
                    }
                }
            } else if (FantasyCore.Holder.INSTANCE.isStrictMode()) {
                // One-time EU correction for agreed users in strict mode. It applies only when
                // neither 'p_k_is_correction' nor a selected country is stored, the MCC country is
                // outside Europe and the local country code is inside. Example: MCC outside, local
                // inside, both prefs empty: the previous EU value is saved, consent records are
                // cleared, EU is set true and 'p_k_is_correction' is written, so the check never
                // passes again.
                String selectedCountry = FantasyPref.getString(this, "p_k_selected_coun", "");
                boolean needsCorrection;
                if (TextUtils.isEmpty(FantasyPref.getString(this, "p_k_is_correction", ""))
                        && TextUtils.isEmpty(selectedCountry)) {
                    String localCountryCode = CountryCodeUtil.getLocalCountryCode(this);
                    needsCorrection = !CountryCodeUtil.isEurope(CountryCodeUtil.getMccCountryCode(this))
                            && CountryCodeUtil.isEurope(localCountryCode);
                } else {
                    needsCorrection = false;
                }
                if (needsCorrection) {
                    FantasyPref.setString(this, "p_k_is_eu_final", String.valueOf(ConsentUtils.isEu(this)));
                    ConsentRecorder.clear(this);
                    ConsentUtils.setEu(this, true);
                    FantasyPref.setString(this, "p_k_is_correction", "true");
                }
            }
            FantasyCore.initialized = true;
        }
        // Registered in every process, after the FantasyCore block.
        registerActivityLifecycleCallbacks(new GuideActivityCallbacks(this));
        ParamUtils.initParms("16003");
        // Consent already given: initialize the remaining modules now instead of waiting for the
        // listener.
        if (ConsentUtils.hasAgreed()) {
            initOtherModules();
        }
        StartupTasks.run();
        // Saturn starts disabled when Neptune has a recorded installed version that differs from
        // this build's code, e.g. a recorded 230 against 236; with no record (0) or a match it
        // starts enabled. initOtherModules calls SaturnSdk.init again with region-based flags.
        long installedVersion = PlanetNeptune.getInstalledVersionCode(getApplicationContext());
        if (installedVersion != 0L && installedVersion != PackageUtil.getSelfVersionCode(getApplicationContext())) {
            Context applicationContext = getApplicationContext();
            SaturnOptions.Builder options = new SaturnOptions.Builder();
            options.enabled = false;
            SaturnSdk.init(applicationContext, options.build());
        } else {
            Context applicationContext = getApplicationContext();
            SaturnOptions.Builder options = new SaturnOptions.Builder();
            options.enabled = true;
            SaturnSdk.init(applicationContext, options.build());
        }
        // UiRoutes is filled in before UiModule.init, so the routes are already set whenever the
        // module reads them.
        com.renrenor.tools.booster.ui.UiRoutes.mainListActivity = BoostMainListActivity.class;
        com.renrenor.tools.booster.ui.UiRoutes.homeActivity = HomeActivity.class;
        com.renrenor.tools.booster.ui.UiRoutes.cleanResultActivity = RubbishCleanResultActivity.class;
        com.renrenor.tools.booster.ui.UiRoutes.mainService = MainService.class;
        UiModule.init(appContext);
        com.android.commonlib.config.CommonConfig.get(appContext).executor = AppExecutors.defaultExecutor;
        com.renrenor.launcher.env.LauncherEnv.context = appContext;
        // Wired only when config key 'c.fb.hp.e' is 1 and the package list is non-empty. The
        // comma-separated list replaces the helper's packages, e.g. 'a,b' gives [a, b];
        // checkPackages runs once and a receiver then watches installs and removals.
        StarkFbHelper fbHelper = StarkFbHelper.getInstance(getApplicationContext());
        if (FbHelperConfig.get(fbHelper.context).getInt("c.fb.hp.e", 0) == 1
                && !TextUtils.isEmpty(FbHelperConfig.get(fbHelper.context).getPackageList())) {
            fbHelper.packages = new ArrayList<>(5);
            fbHelper.receiver = new StarkFbHelper.FbHelperPackageReceiver(fbHelper);
            String[] packageNames = FbHelperConfig.get(fbHelper.context).getPackageList().split(",");
            if (packageNames != null && packageNames.length > 0) {
                List list = Arrays.asList(packageNames);
                if (list != null && !list.isEmpty()) {
                    fbHelper.packages.clear();
                    fbHelper.packages.addAll(list);
                }
            }
            fbHelper.checkPackages();
            if (fbHelper.receiver != null) {
                // Package broadcasts carry a package: data URI, so the filter needs the 'package'
                // scheme to match them; a registration failure is ignored and leaves the helper
                // without live updates.
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                intentFilter.addDataScheme("package");
                try {
                    fbHelper.context.registerReceiver(fbHelper.receiver, intentFilter);
                } catch (Exception ignored) {
                }
            }
        }
        org.galvalor.cloud.CloudSync.init(getApplicationContext());
        if (appContext != null) {
            try {
                com.android.commonlib.CommonLib.versionName = "2.2.1.3002";
            } catch (Throwable ignored) {
            }
        }
        boolean analyticsEnabled = com.renrenor.launcher.analytics.AnalyticsSwitch.isEnabled(appContext);
        ScreenTracker.setScreens(HomeActivity.class, BoostMainListActivity.class, LoginActivity.class);
        // With the mode fixed to ENABLE_ALEX, the ordinal test cannot match the other constant, so
        // the flag passed to AlexBridge is the AnalyticsSwitch value: 1 when enabled, 0 when not.
        org.alex.analytics.AlexMode mode = org.alex.analytics.AlexMode.ENABLE_ALEX;
        boolean enabled = mode.ordinal() == org.alex.analytics.AlexMode.ENABLE_SCREEN_ON_OR_OFF_INNER_DOT.ordinal()
                ? true : analyticsEnabled;
        AlexBridge.setMode(mode, enabled ? 1 : 0);
        AlexBridge.setUploaderClass(this, com.tracking.TrackingUploader.class);
        // The try covers only registering the provider; exceptions thrown later inside fillParams
        // are not caught here.
        try {
            AlexBridge.setParamsProvider(new org.alex.analytics.AlexCallbacks.ParamsProvider() {
                @Override
                public final void fillParams(Bundle bundle) {
                    FantasyCore.appendParams(bundle, BoosterApplication.this.getApplicationContext());
                    bundle.putBoolean("push_active_b",
                            !TextUtils.isEmpty(com.wasp.sdk.push.util.PushIds.getToken(BoosterApplication.this.getApplicationContext(),
                            PushMessageManager.getInstance().getPushConfig().getAppId())));
                    Context applicationContext = BoosterApplication.this.getApplicationContext();
                    org.dispatch.core.StrategyCenter.fillParams(bundle);
                    if (com.doit.aar.applock.usage.UsageAccess.isSupported()) {
                        if (com.doit.aar.applock.usage.UsageAccess.isGranted(applicationContext)) {
                            bundle.putString("android.permission.PACKAGE_USAGE_STATS_s", "1");
                        } else {
                            bundle.putString("android.permission.PACKAGE_USAGE_STATS_s", "0");
                        }
                    }
                    bundle.putString("ROOT_s", "0");
                    if (com.pexa.accessibility.monitor.AccessibilityMonitor.isSupported()
                            && com.pexa.accessibility.monitor.AccessibilityMonitor.isEnabled(applicationContext)) {
                        bundle.putString("android.permission.BIND_ACCESSIBILITY_SERVICE_s", "1");
                    } else {
                        bundle.putString("android.permission.BIND_ACCESSIBILITY_SERVICE_s", "0");
                    }
                    // The notification switch counts as on when the preference was never written.
                    if (PrefsUtils.getBoolean(applicationContext, "sp_key_is_open_notification", true)) {
                        bundle.putString("notification_enable_s", "1");
                    } else {
                        bundle.putString("notification_enable_s", "0");
                    }
                    if (FloatWindowSettings.isEnabled(applicationContext)) {
                        bundle.putString("bubble_enable_s", "1");
                        if (FloatWindowSettings.isDesktopOnly(applicationContext)) {
                            bundle.putString("show_on_desktop_only_s", "1");
                        } else {
                            bundle.putString("show_on_desktop_only_s", "0");
                        }
                    } else {
                        bundle.putString("bubble_enable_s", "0");
                    }
                    if (com.doit.aar.applock.util.AppLockSettings.isEnabled(applicationContext)) {
                        bundle.putString("applock_enable_s", "1");
                    } else {
                        bundle.putString("applock_enable_s", "0");
                    }
                    com.renrenor.boost.stats.StatsPreparer.prepare(applicationContext);
                    if (com.android.commonlib.utils.DeviceFeatures.hasNotificationListener()) {
                        bundle.putString("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE_s",
                                com.lib.notification.NotificationCleaner.hasListenerAccess(applicationContext) ? "1" : "0");
                        bundle.putString("notification_cleaner_enabled_s",
                                com.lib.notification.NotificationCleaner.isEnabled(applicationContext) ? "1" : "0");
                    }
                    bundle.putString("smart_locker_enabled_s",
                            com.taldario.battery.SmartLocker.isEnabled(applicationContext) ? "1" : "0");
                    bundle.putString("system_screen_lock_set_s", LockScreenUtils.isSecureLockSet(applicationContext) ? "1" : "0");
                    bundle.putString("smart_locker_s", com.taldario.battery.SmartLocker.isEnabled(applicationContext) ? "1" : "0");
                    bundle.putString("call_reminder_s", org.welberia.callshow.CallShow.isEnabled(applicationContext) ? "1" : "0");
                    bundle.putString("quit_clean_s", com.module.app.exit.clean.ExitClean.isEnabled(applicationContext) ? "1" : "0");
                    bundle.putString("app_junk_clear_s", com.mimas.uninstall.UninstallJunk.isEnabled(applicationContext) ? "1" : "0");
                    bundle.putString("app_quit_s",
                            org.welberia.appexit.core.AppExit.isEnabled(
                                    org.welberia.appexit.monitor.AppExitMonitor.get(applicationContext).config) ? "1" : "0");
                    bundle.putString("noti_ad_s", org.mimas.notify.NotifyAdConfig.get(applicationContext).isEnabled() ? "1" : "0");
                    bundle.putString("noti_clean_s",
                            org.mimas.notify.clean.core.NotifyCleanConfig.get(applicationContext).isEnabled() ? "1" : "0");
                    bundle.putBoolean("push_active_b",
                            !TextUtils.isEmpty(com.wasp.sdk.push.util.PushIds.getToken(applicationContext.getApplicationContext(),
                            PushMessageManager.getInstance().getPushConfig().getAppId())));
                    bundle.putBoolean("account_active_b", org.ellalor.account.core.api.AccountApi.isLoggedIn(applicationContext));
                    bundle.putString("game_booster_icon_s",
                            String.valueOf(com.lanvavik.booster.gm.util.GmPrefs.getInt(applicationContext.getApplicationContext(),
                            "game_master_panel_icon_count", 0)));
                    if (com.lanvavik.booster.gm.util.GmPrefs.getInt(applicationContext.getApplicationContext(),
                            "second_time_go_to_the_game_master", 0) == 3) {
                        bundle.putBoolean("game_booster_shortcut_b", true);
                    } else {
                        bundle.putBoolean("game_booster_shortcut_b", false);
                    }
                    // The package to check comes from a local prop file with a built-in default;
                    // the early return only skips the true value below.
                    String securityPackage = com.prop.reader.core.LocalPropReader.getString(applicationContext.getApplicationContext(),
                            "ever_package_name.prop", "name", "com.albeno.security.pri");
                    if (!com.renrenor.global.utils.PackageUtils.isInstalled(applicationContext.getApplicationContext(), securityPackage)) {
                        bundle.putBoolean("has_installed_security_b", false);
                        return;
                    }
                    bundle.putBoolean("has_installed_security_b", true);
                }
            });
        } catch (Exception ignored) {
        }
        LauncherStats.setDelegate(new com.renrenor.launcher.stats.StatsDelegate());
        try {
            // Make the thread pool the default AsyncTask executor and drop the oldest task when it is full.
            Method setDefaultExecutor = AsyncTask.class.getDeclaredMethod("setDefaultExecutor", Executor.class);
            // The method is not public, so it is looked up reflectively and made accessible; any
            // failure leaves the platform default executor and rejection policy in place.
            setDefaultExecutor.setAccessible(true);
            setDefaultExecutor.invoke(null, AsyncTask.THREAD_POOL_EXECUTOR);
            if (AsyncTask.THREAD_POOL_EXECUTOR instanceof ThreadPoolExecutor) {
                ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR)
                        .setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy());
            }
        } catch (Exception ignored) {
        }
        // The Facebook SDK is set up in every process, including those that return early below.
        FacebookSdk.sdkInitialize(appContext);
        FacebookSdk.setExecutor(AppExecutors.sdkExecutor);
        // Processes named ':taskconsumer' and the crash guard's own process stop here, so crash
        // reporting, Neptune, HummingBird, Saturn core, the float service and the ad consent
        // receiver are set up only in other processes.
        if (!TextUtils.isEmpty(processName) && TextUtils.equals(processName, getPackageName() + ":taskconsumer")) {
            return;
        }

        if (crashguard.core.CrashGuard.isCrashProcess()) {
            return;
        }
        org.hera.crash.CrashConfig crashConfig = new org.hera.crash.CrashConfig(this,
                getString(com.renrenor.tools.booster.R.string.app_name), "2.2.1.3002", "hermes") {
            // The host is chosen per call from remote config: System.currentTimeMillis() % 2 + 1
            // is 1 or 2, so an even time such as ...200 reads 'crash.host1' and an odd one reads
            // 'crash.host2'.
            @Override
            protected final String getServerHost() {
                return com.renrenor.global.utils.RemoteConfig.get(BoosterApplication.appContext)
                        .getString("crash.host" + (System.currentTimeMillis() % 2L + 1L));
            }

            @Override
            public final String getClientId() {
                return AppInfo.getClientId(BoosterApplication.appContext);
            }

            @Override
            public final String getChannel() {
                return AppInfo.getChannel(BoosterApplication.appContext);
            }

            @Override
            protected final org.hera.crash.CrashStatsLogger createStatsLogger() {
                return new org.hera.crash.CrashStatsLogger() {
                    @Override
                    public final void log(int eventId, String str, Bundle bundle) {
                        AlexLogger.logCrashEvent(eventId, str, bundle);
                    }
                };
            }
        };
        org.hera.crash.CrashFilter gmsCrashFilter = new org.hera.crash.CrashFilter() {
            // Swallows the "Results have already been set" crash thrown by Google Play services off the main thread.
            @Override
            public final int filter(Thread thread, Throwable th) {
                // The crash is marked handled only when all hold: it is off the main looper, the
                // message contains the phrase, and the top stack frame names a
                // com.google.android.gms class; it is then logged and reported as handled. Any
                // other crash, or one with an empty stack, passes through.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    String message = th.getMessage();
                    if (message != null && message.contains("Results have already been set")) {
                        StackTraceElement[] stackTrace = th.getStackTrace();
                        if (stackTrace.length > 0 && stackTrace[0].toString().contains("com.google.android.gms")) {
                            com.renrenor.launcher.stats.alex.XalLogger.logError("Results Crash", "", "google gms");
                            crashguard.core.CrashGuard.reportHandled(th);
                            return org.hera.crash.CrashFilter.Result.HANDLED;
                        }
                    }
                }
                return org.hera.crash.CrashFilter.Result.PASS;
            }

            @Override
            public final void onCrash(org.hera.crash.CrashInfo info, Throwable th) {
            }
        };
        crashConfig.filters.add(gmsCrashFilter);
        crashguard.core.CrashGuard.install(this, crashConfig);
        ProcessSetup.init(this);
        org.uma.Uma.init(this);
        // NeptuneSetup supplies client id, server settings and stats handling. Modules and the
        // plugin are registered before PlanetNeptune.init; getDownloader is queried after init and
        // may return null, in which case no download reporter is added.
        NeptuneConfig neptuneConfig = new NeptuneSetup(this, "com.elderex.superb.booster.monitor");
        AntiCheater.setShumengDelegate(new AntiCheaterDelegate());
        PlanetNeptune.registerModules(Arrays.asList(new String[]{"Trade_AppExit", "Trade_CallShow", "g_trade_locker_v5_ad", "g_trade_locker_v5", "NotifyClean", "Trade_NotifyAds", "Trade_Locker_WM", "Trade_NotifyBox", "Trade_App_Lock", "Trade_Splash", "Trade_BackFull", "Trade_Exit_Clean", "Trade_Shuffle", "Trade_CleanAppV1", "Trade_Uninstall", "trade_recommend", "trade_Inters", "Trade_SkConfig", "trade_score", "g_trade_one_tap_clean", "g_trade_cleaner_app_v3"}));
        org.neptune.PluginRegistry.register(new String[]{"x_odin"});
        PlanetNeptune.init(this, neptuneConfig);
        PlanetNeptune.setProcessFilter(new com.tracking.ProcessFilter(processName));
        com.nox.Nox.init(this, new com.nox.NoxConfig() {
            @Override
            public final long getPopupInterval() {
                // Minimum popup interval in milliseconds: the config value is in seconds and
                // defaults to 4 hours, 14400 s, so the default returns 14,400,000.
                return com.tracking.DownloadConfig.get(BoosterApplication.appContext)
                        .getLong("xal.download.dialog.popup.min.interval.in.s", TimeUnit.HOURS.toSeconds(4L)) * 1000L;
            }
        });
        org.neptune.download.Downloader downloader = neptuneConfig.getDownloader();
        if (downloader != null) {
            downloader.addReporter(new DownloadStatsReporter(this));
        }
        ParamUtils.initParms("16003");
        // Completes the HummingBird setup begun by its attachBaseContext call; statistics go to
        // AlexLogger and the proxy handler overrides nothing.
        HummingBird.get().init(this, new HbConfig(this) {
            @Override
            public final ProxyHandler createProxy() {
                return new ProxyHandler() {
                };
            }

            @Override
            public final IStatisticsLogger getStatisticsLogger() {
                return new IStatisticsLogger() {
                    @Override
                    public final void logEvent(int eventId, Bundle bundle) {
                        AlexLogger.getInstance().logEvent(eventId, bundle);
                    }
                };
            }

            @Override
            public final String getMonitorProcessName() {
                return "com.lanvavik.tools.booster.monitor";
            }
        });
        // Saturn core gets a consent check delegated to ControlSdk and the settings from its own
        // config before initialize, which runs only if the core is not initialized yet.
        org.galvalor.config.SaturnCore.Config saturnConfig = org.galvalor.config.SaturnCore.getConfig(this);
        org.galvalor.config.SaturnSettings.consentChecker = new org.galvalor.config.ConsentChecker() {
            @Override
            public final boolean isAllowed(Context context) {
                return org.staturn.control_sdk.api.ControlSdk.isAllowed(context);
            }
        };
        org.galvalor.config.SaturnSettings.settings = saturnConfig.settings;
        if (!org.galvalor.config.SaturnCore.isInitialized()) {
            org.galvalor.config.SaturnCore.initialize();
        }

        // Started in every process that gets this far; the monitor branch of initOtherModules
        // starts it again.
        BoostFloatService.start(appContext);
        Context applicationContext = getApplicationContext();
        // The list is created only if absent, so listeners added earlier are kept; personalized
        // ads default to off until the stored preference says otherwise.
        if (org.galvalor.stark.support.adbase.AdBaseSettings.listeners == null) {
            org.galvalor.stark.support.adbase.AdBaseSettings.listeners = new ArrayList<>();
        }

        org.galvalor.stark.support.adbase.AdBaseSettings.personalized = org.homeplanet.utils.HomePrefs.getBoolean(
                applicationContext, "stark_base_sharepref", "stark_personalized", false);
        org.galvalor.stark.support.adbase.ConsentReceiverHolder receiverHolder =
                new org.galvalor.stark.support.adbase.ConsentReceiverHolder(applicationContext);
        org.galvalor.stark.support.adbase.AdBaseSettings.consentReceiver = receiverHolder;

        // The receiver hears the two ad consent actions and the general agree action; a failed
        // registration is printed and startup continues.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("fantasy.google.ad.agree");
            intentFilter.addAction("fantasy.google.ad.disagree");
            intentFilter.addAction("action.fantasy.agree");
            receiverHolder.context.registerReceiver(receiverHolder.receiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        com.doit.aar.applock.AppLockSdk.setStatsProvider(new com.pexa.applock.bridge.AppLockStats(getApplicationContext()));
    }

    /**
     * Exceptions from starting an activity, such as a missing target, are caught and dropped, so a
     * failed launch throws nothing to the caller. The overload with a Bundle passes exceptions
     * through.
     */
    @Override
    public void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle bundle) {
        super.startActivity(intent, bundle);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        try {
            if (!TextUtils.isEmpty(processName)) {
                processName.equals(getPackageName());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads the in-UI flag that the UiStateMonitor callback in initOtherModules writes in the main
     * process; false when never written.
     */
    public static boolean isInUi(Context context) {
        return PrefsUtils.getBoolean(context, "sp_key_is_in_ui", false);
    }

    /**
     * Runs after consent is settled, from onCreate when consent was already given or from the
     * ConsentNotifier listener. Common setup (control strategy, browser, tracking, Saturn, ship
     * features, ads) runs in each process that calls it, while blocks keyed on processName add
     * work for the '.monitor' and main processes only.
     */
    final void initOtherModules() {
        org.odin.Odin.init(this);
        Context context = appContext;
        // Control state changes switch ad notifications and the app-exit notifier and monitor:
        // disabled turns them off, enabled restores notify ads to their configured state and
        // restarts app exit, and pause and resume toggle only app exit. Started, disabled and
        // enabled log 'cs_usr_dist' with type 1, 2 and 3; pause and resume log nothing.
        org.staturn.control_sdk.api.ControlSdk.listener = new org.staturn.control_sdk.strategy.ControlListener() {
            @Override
            public final void onDisabled() {
                org.mimas.notify.NotifyAds.setEnabled(BoosterApplication.appContext, false);
                org.welberia.appexit.core.AppExit.stopNotifier(BoosterApplication.appContext);
                org.welberia.appexit.core.AppExit.stopMonitor(BoosterApplication.appContext);
                Bundle bundle = new Bundle();
                bundle.putString("name_s", "cs_usr_dist");
                bundle.putString("type_s", "2");
                com.tracking.EventLogger.log(bundle);
            }

            @Override
            public final void onEnabled() {
                Context appCtx = BoosterApplication.appContext;
                org.mimas.notify.NotifyAds.setEnabled(appCtx, org.mimas.notify.NotifyAdConfig.get(appCtx).isEnabled());
                org.welberia.appexit.core.AppExit.startNotifier(BoosterApplication.appContext);
                org.welberia.appexit.core.AppExit.startMonitor(BoosterApplication.appContext);
                Bundle bundle = new Bundle();
                bundle.putString("name_s", "cs_usr_dist");
                bundle.putString("type_s", "3");
                com.tracking.EventLogger.log(bundle);
            }

            @Override
            public final void onStarted() {
                Bundle bundle = new Bundle();
                bundle.putString("name_s", "cs_usr_dist");
                bundle.putString("type_s", "1");
                com.tracking.EventLogger.log(bundle);
            }

            @Override
            public final void onPaused() {
                org.welberia.appexit.core.AppExit.stopNotifier(BoosterApplication.appContext);
                org.welberia.appexit.core.AppExit.stopMonitor(BoosterApplication.appContext);
            }

            @Override
            public final void onResumed() {
                org.welberia.appexit.core.AppExit.startNotifier(BoosterApplication.appContext);
                org.welberia.appexit.core.AppExit.startMonitor(BoosterApplication.appContext);
            }
        };
        // load runs before the EU check below, which reads the strategy's context.
        ControlStrategy strategy = ControlStrategy.get(context);
        strategy.load();
        // EU users get no Wi-Fi/screen-off monitoring: any existing receiver is unregistered and
        // no new one is registered. Other users get a fresh receiver each time this runs, and the
        // one before it is unregistered first.
        if (ConsentUtils.isEu(strategy.context)) {
            WifiControlMonitor wifiControlMonitor = strategy.wifiMonitor;
            if (wifiControlMonitor.receiver != null) {
                try {
                    wifiControlMonitor.context.unregisterReceiver(wifiControlMonitor.receiver);
                } catch (Exception ignored) {
                }
            }
        } else {
            strategy.wifiMonitor.listener = new StrategyWifiListener(strategy);
            WifiControlMonitor wifiControlMonitor = strategy.wifiMonitor;
            if (wifiControlMonitor.receiver != null) {
                try {
                    wifiControlMonitor.context.unregisterReceiver(wifiControlMonitor.receiver);
                } catch (Exception ignored) {
                }
            }
            // The new receiver hears Wi-Fi network state changes and screen-off; if registering
            // throws, the error is ignored.
            wifiControlMonitor.receiver = new WifiControlMonitor.WifiMonitorBroadcastReceiver(wifiControlMonitor);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            try {
                wifiControlMonitor.context.registerReceiver(wifiControlMonitor.receiver, intentFilter);
            } catch (Exception ignored) {
            }
        }
        org.dispatch.core.StrategyCenter.register("control_strategy",
                new org.staturn.control_sdk.api.ControlStrategyHandler(context));
        org.galvalor.data.core.StrategyHolder.provider = new com.tracking.strategy.StrategyProvider();
        // StrategyCenter events are forwarded to Tracker, realtime events the same way as normal
        // ones, and page start and end feed ScreenTracker.
        org.dispatch.core.StrategyCenter.setCallback(new org.dispatch.core.StrategyCenter.Callback() {
            @Override
            public final void logEvent(int eventId, Bundle bundle) {
                com.tracking.Tracker.logEvent(eventId, bundle);
            }

            @Override
            public final void logRealtimeEvent(int eventId, Bundle bundle) {
                com.tracking.Tracker.logEvent(eventId, bundle);
            }

            @Override
            public final void logAction(String str, String str2, String str3) {
                com.tracking.Tracker.logAction(str, str2, str3);
            }

            @Override
            public final void onPageStart(String page) {
                ScreenTracker.getInstance().start(page);
            }

            @Override
            public final void onPageEnd(String page) {
                ScreenTracker.getInstance().end(page);
            }
        });
        // Inputs for the browser SDK: the Android id falls back to an empty string if the lookup
        // throws, and the unit id to a placeholder when the cloud prop has none.
        // personalizedAllowed also drives the SaturnSdk.init call after the browser is built.
        byte[] signatureHash = Lausanne.getInstance().getSignatureHash();
        String androidId = "";
        try {
            androidId = AppInfo.getAndroidId(getApplicationContext());
        } catch (Exception ignored) {
        }
        boolean personalizedAllowed = com.region.policy.core.check.RegionPolicy.isAllowed(getApplicationContext());
        String unitId = com.prop.reader.core.CloudPropReader.getString(getApplicationContext(), "super_browser.prop",
                "unit_id", "YOUR_AD_UNIT_ID");
        // The Options singleton is created on first use and then filled in place;
        // BrowserSdk.instance is replaced each time this method runs.
        if (org.tercel.browser.BrowserSdk.Options.instance == null) {
            org.tercel.browser.BrowserSdk.Options.create();
        }
        org.tercel.browser.BrowserSdk.Options options = org.tercel.browser.BrowserSdk.Options.instance;
        options.debug = false;
        options.channel = AppInfo.getChannel(this);
        options.productId = 16003;
        options.appChannel = AppInfo.getChannel(getApplicationContext());
        options.packageName = getPackageName();
        options.androidId = androidId;
        options.unitId = unitId;
        options.signature = signatureHash;
        // Each browser open adds 1 to stat 10627, the same id the monitor branch assigns to
        // PromoteStatIds.firstId; other browser events go to AlexLogger.
        options.statsListener = new org.tercel.litebrowser.stats.BrowserStatsListener() {
            @Override
            public final void onOpen(Context context) {
                LauncherStats.logCount(context, 10627, 1);
            }

            @Override
            public final void logEvent(int eventId, Bundle bundle) {
                AlexLogger.getInstance().logEvent(eventId, bundle);
            }
        };
        org.tercel.browser.BrowserSdk.instance = new org.tercel.browser.BrowserSdk(this, options, (byte) 0);
        SaturnOptions.Builder saturnOptions = new SaturnOptions.Builder();
        saturnOptions.enabled = personalizedAllowed;
        SaturnSdk.init(getApplicationContext(), saturnOptions.build());
        // Each XAL event adds 1 to the stat id it carries; the six ids set below run consecutively
        // from 10792 to 10797.
        org.tercel.litebrowser.xal.XalStats.Listener xalListener = new org.tercel.litebrowser.xal.XalStats.Listener() {
            @Override
            public final void onEvent(int statId) {
                LauncherStats.logCount(BoosterApplication.this.getApplicationContext(), statId, 1);
            }
        };
        org.tercel.litebrowser.xal.XalStats.getInstance().listener = xalListener;
        org.tercel.litebrowser.xal.XalIds.firstId = 10792;
        org.tercel.litebrowser.xal.XalIds.secondId = 10793;
        org.tercel.litebrowser.xal.XalIds.thirdId = 10794;
        org.tercel.litebrowser.xal.XalIds.fourthId = 10795;
        org.tercel.litebrowser.xal.XalIds.fifthId = 10796;
        org.tercel.litebrowser.xal.XalIds.sixthId = 10797;

        com.doit.aar.applock.track.TrackManager.Builder trackBuilder = com.doit.aar.applock.track.TrackManager.Builder.create();
        trackBuilder.configClass = com.pexa.applock.bridge.AppLockTrackConfig.class;
        com.doit.aar.applock.track.TrackManager.instance =
                new com.doit.aar.applock.track.TrackManager(getApplicationContext(), trackBuilder, (byte) 0);
        // Only the '.monitor' process starts the binder server and flags itself as monitor; the
        // rest of this block sets first-run and upgrade preferences and the splash, promote and
        // locker modules.
        if (!TextUtils.isEmpty(processName) && processName.equals(appContext.getPackageName() + ".monitor")) {
            com.titan.binder.mgr.ServiceManager.startServer();
            com.renrenor.launcher.env.LauncherEnv.isMonitorProcess = true;
            // The Google account check runs once: it marks Google as the recovery type when an
            // account exists, then stores the checked flag whether or not one was found.
            if (!com.doit.aar.applock.share.SharePrefs.getBoolean(getApplicationContext(), "key_has_checked_for_google_acc", false)) {
                if (!TextUtils.isEmpty(com.doit.aar.applock.util.GoogleAccounts.getAccount(appContext))) {
                    com.doit.aar.applock.share.SharePrefs.putString(getApplicationContext(), "key_recovery_type",
                            "recovery_type_google");
                }
                com.doit.aar.applock.share.SharePrefs.putBoolean(getApplicationContext(), "key_has_checked_for_google_acc", true);
            }
            // Any negative stored value, including the -1 default for an unset key, is replaced
            // with relock option 1.
            if (com.doit.aar.applock.share.SharePrefs.getInt(appContext, "key_relock_options", -1) < 0) {
                com.doit.aar.applock.share.SharePrefs.putValue(appContext, "key_relock_options", 1);
            }
            if (!com.doit.aar.applock.share.SharePrefs.getBoolean(appContext, "key_new_a_l", false)) {
                com.doit.aar.applock.share.SharePrefs.putBoolean(appContext, "key_new_a_l", false);
            }
            BoostFloatService.start(this);
            com.mimas.uninstall.config.UninstallConfig.Builder uninstallBuilder =
                    new com.mimas.uninstall.config.UninstallConfig.Builder();
            uninstallBuilder.delegate = new com.partner.ads.ship.UninstallDelegate();
            com.mimas.uninstall.UninstallJunk.init(getApplicationContext(),
                    new com.mimas.uninstall.config.UninstallConfig(uninstallBuilder, (byte) 0));
            if (AppInfo.isNewInstall(appContext)) {
                // A getBoolean with default true combined with a negated getBoolean with default
                // false is true only when the key was never written: a stored true fails the
                // second test and a stored false the first. So on a new install the desktop flag
                // is written false below API 21, and the float window flag true on API 21 and 22,
                // only if unset.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && PrefsUtils.getBoolean(appContext, "sp_key_is_show_in_desktop", true)
                        && !PrefsUtils.getBoolean(appContext, "sp_key_is_show_in_desktop", false)) {
                    PrefsUtils.putBoolean(appContext, "sp_key_is_show_in_desktop", false);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                        && PrefsUtils.getBoolean(appContext, "sp_key_is_open_float_window", true)
                        && !PrefsUtils.getBoolean(appContext, "sp_key_is_open_float_window", false)) {
                    PrefsUtils.putBoolean(appContext, "sp_key_is_open_float_window", true);
                }
            } else if (!PrefsUtils.getBoolean(appContext, "sp_key_close_float_window_starting_79", false)) {
                // For installs that are not new, the float window is switched off once; the
                // 'starting_79' flag stops this from running again.
                PrefsUtils.putBoolean(appContext, "sp_key_close_float_window_starting_79", true);
                PrefsUtils.putBoolean(appContext, "sp_key_is_open_float_window", false);
            }
            // First run marks boost as shown and runs the promote library's first-run hook.
            // Promote events then add 1 to their stat id; the seventeen ids below run
            // consecutively from 10627 to 10643.
            if (com.lib.promote.PromoteLib.isFirstRun(this)) {
                com.lib.promote.util.PromotePrefs.putBoolean(this, "SP_IS_BOOST_SHOW", true);
                com.lib.promote.PromoteLib.onFirstRun(this);
            }
            com.lib.promote.stats.PromoteStats.getInstance().listener = new com.lib.promote.stats.PromoteStats.Listener() {
                @Override
                public final void onEvent(Context context, int statId) {
                    LauncherStats.logCount(context, statId, 1);
                }
            };
            com.lib.promote.stats.PromoteStatIds.firstId = 10627;
            com.lib.promote.stats.PromoteStatIds.secondId = 10628;
            com.lib.promote.stats.PromoteStatIds.thirdId = 10629;
            com.lib.promote.stats.PromoteStatIds.fourthId = 10630;
            com.lib.promote.stats.PromoteStatIds.fifthId = 10631;
            com.lib.promote.stats.PromoteStatIds.sixthId = 10632;
            com.lib.promote.stats.PromoteStatIds.seventhId = 10633;
            com.lib.promote.stats.PromoteStatIds.eighthId = 10634;
            com.lib.promote.stats.PromoteStatIds.ninthId = 10635;
            com.lib.promote.stats.PromoteStatIds.tenthId = 10636;
            com.lib.promote.stats.PromoteStatIds.eleventhId = 10637;
            com.lib.promote.stats.PromoteStatIds.twelfthId = 10638;
            com.lib.promote.stats.PromoteStatIds.thirteenthId = 10639;
            com.lib.promote.stats.PromoteStatIds.fourteenthId = 10640;
            com.lib.promote.stats.PromoteStatIds.fifteenthId = 10641;
            com.lib.promote.stats.PromoteStatIds.sixteenthId = 10642;
            com.lib.promote.stats.PromoteStatIds.seventeenthId = 10643;
            // Splash settings read tags, channel, Android id and signature hash each time they are
            // called, not when the object is built.
            SettingsHolder.settings = new SplashSettings() {
                @Override
                public final List<String> getTags() {
                    return AppInfo.getTags(BoosterApplication.appContext);
                }

                @Override
                public final String getChannel() {
                    return AppInfo.getChannel(BoosterApplication.appContext);
                }

                @Override
                public final String getAndroidId() {
                    return AppInfo.getAndroidId(BoosterApplication.appContext);
                }

                @Override
                public final byte[] getSignatureHash() {
                    return Lausanne.getInstance().getSignatureHash();
                }

                @Override
                public final String getAppChannel() {
                    return AppInfo.getChannel(BoosterApplication.this.getApplicationContext());
                }
            };
            SettingsHolder.launcher = new org.galvalor.splash.sdk.config.SplashLauncher() {
                @Override
                public final void openHome(boolean animate) {
                    Intent intent = new Intent(BoosterApplication.appContext, HomeActivity.class);
                    // NEW_TASK is required because the activity is started from the application
                    // context. The enter animation is 2 when animate is true and 0 otherwise.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("extra_from_intro", true);
                    if (animate) {
                        intent.putExtra("extra_type_enter_anim", 2);
                    } else {
                        intent.putExtra("extra_type_enter_anim", 0);
                    }
                    BoosterApplication.appContext.startActivity(intent);
                }
            };
            SettingsHolder.stats = new org.galvalor.splash.sdk.stats.SplashStats() {
                @Override
                public final void log(Context context, int statId) {
                    LauncherStats.log(context, statId);
                }
            };
            // EventHub is started in the monitor process only; its sink was set at the start of
            // onCreate.
            org.event.api.EventHub.get(appContext).start();
            Context applicationContext = getApplicationContext();
            com.lib.lockerlib.LockerLib.init(applicationContext, AppInfo.getChannel(applicationContext));
            ParamUtils.initParms("16003");
        }
        // Only the main process connects to the binder service and installs the UI state monitor,
        // whose callback stores the in-UI flag read by isInUi. A failure there logs stat 806, and
        // setup continues with the game database and GameMaster.
        if (!TextUtils.isEmpty(processName) && processName.equals(getPackageName())) {
            Log.i("BoosterApplication", "initOtherModule: " + processName);
            try {
                com.titan.binder.mgr.ServiceManager.connect(appContext);
                com.memory.flags.MemoryFlags.mainProcess = true;
                com.renrenor.tools.booster.state.UiStateMonitor.init(getApplicationContext(),
                        new com.renrenor.tools.booster.state.UiStateMonitor.Callback() {
                    @Override
                    public final void setInUi(boolean inUi) {
                        PrefsUtils.putBoolean(BoosterApplication.this.getApplicationContext(), "sp_key_is_in_ui", inUi);
                    }

                    @Override
                    public final boolean isInUi() {
                        return BoosterApplication.isInUi(BoosterApplication.this.getApplicationContext());
                    }
                });
            } catch (Exception e) {
                LauncherStats.log(appContext, 806);
                e.printStackTrace();
            }
            com.lanvavik.booster.gm.db.GmDatabase.init(getApplicationContext());
            com.lanvavik.booster.gm.GameMaster.init(new com.gamebridge.GameProvider(), this);
            com.lanvavik.booster.gm.GameMaster.getInstance().start(this);
            Context applicationContext = getApplicationContext();
            // Adds one to the home entry count each time this branch runs, e.g. 4 becomes 5.
            com.ui.lib.prefs.UiPrefs.putInt(applicationContext, "sp_key_enter_home_count",
                    com.ui.lib.prefs.UiPrefs.getInt(applicationContext, "sp_key_enter_home_count") + 1);
        }
        // ShipManager gets the process role and feature switches; locker, charge, app exit and
        // call show are all set true, and their delegates go into the shared ShipHolder before the
        // enabled check below reads them.
        boolean isMainProcess = !TextUtils.isEmpty(processName) && processName.equals(getPackageName());
        boolean isMonitorProcess = !TextUtils.isEmpty(processName) && processName.equals(getPackageName() + ".monitor");
        org.galvalor.ship.ShipManager ship = org.galvalor.ship.ShipManager.get(this);
        ship.processName = processName;
        ship.mainProcess = isMainProcess;
        ship.monitorProcess = isMonitorProcess;
        ship.lockerEnabled = true;
        com.partner.ads.ship.ShipEnvironment environment = new com.partner.ads.ship.ShipEnvironment(appContext);
        org.galvalor.ship.ShipHolder.getInstance().environment = environment;
        ship.chargeEnabled = true;
        com.partner.ads.ship.ShipStatsDelegate statsDelegate = new com.partner.ads.ship.ShipStatsDelegate();
        org.galvalor.ship.ShipHolder.getInstance().statsDelegate = statsDelegate;
        com.partner.ads.ship.ShipConfigDelegate configDelegate = new com.partner.ads.ship.ShipConfigDelegate();
        org.galvalor.ship.ShipHolder.getInstance().configDelegate = configDelegate;
        ship.appExitEnabled = true;
        com.partner.ads.ship.AppExitDelegate appExitDelegate = new com.partner.ads.ship.AppExitDelegate();
        org.galvalor.ship.ShipHolder.getInstance().appExitDelegate = appExitDelegate;
        org.welberia.appexit.core.AppExit.setUsageNotice(appContext.getResources()
                .getString(com.renrenor.tools.booster.R.string.usage_access_notify_title),
                appContext.getResources()
                .getString(com.renrenor.tools.booster.R.string.usage_access_notify_summary));
        ship.callShowEnabled = true;
        com.partner.ads.ship.CallShowDelegate callShowDelegate = new com.partner.ads.ship.CallShowDelegate();
        org.galvalor.ship.ShipHolder.getInstance().callShowDelegate = callShowDelegate;
        // Each feature starts in its own try, so a failure in one leaves the others running.
        // Screen on/off is watched only in the monitor process, and since locker and charge are
        // both true, the receiver is registered whenever that process gets here.
        if (org.galvalor.ship.ShipManager.isEnabled()) {
            Context shipContext = org.galvalor.ship.ShipManager.getContext();
            try {
                if (ship.appExitEnabled) {
                    org.welberia.appexit.core.AppExit.startMonitor(shipContext);
                    org.welberia.appexit.core.AppExit.setListener(org.galvalor.ship.ShipHolder.getInstance().appExitDelegate);
                }
            } catch (Exception ignored) {
            }
            if (ship.monitorProcess) {
                try {
                    if (ship.lockerEnabled || ship.chargeEnabled) {
                        IntentFilter screenFilter = new IntentFilter();
                        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
                        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
                        shipContext.registerReceiver(ship.screenReceiver, screenFilter);
                    }
                } catch (Exception ignored) {
                }
            }
            try {
                if (ship.callShowEnabled) {
                    org.welberia.callshow.CallShow.init(shipContext, false);
                    org.welberia.callshow.CallShow.delegate = org.galvalor.ship.ShipHolder.getInstance().callShowDelegate;
                }
            } catch (Exception ignored) {
            }
        }
        // The settings activity is set in every process, but CallShow is started only in the
        // monitor process.
        org.welberia.callshow.CallShow.settingsActivity = SettingActivity.class;
        if (TextUtils.equals(processName, getPackageName() + ".monitor")) {
            org.welberia.callshow.CallShow.start(this);
        }

        // Ad event listeners are wired unless the tracking config sets this key to a value other
        // than 1; with no value the default 1 enables them. Request logging uses one fixed event
        // id.
        boolean starkEnabled = com.tracking.TrackingConfig.get(appContext).getInt("xal.alex.starksdk.enable", 1) == 1;
        if (starkEnabled) {
            EventReporter.setListener(new EventReporter.Listener() {
                @Override
                public final void log(int eventId, Bundle bundle) {
                    com.partner.ads.stats.AdStats.log(eventId, bundle);
                }

                @Override
                public final void logRealtime(int eventId, Bundle bundle) {
                    com.partner.ads.stats.AdStats.logRealtime(eventId, bundle);
                }
            });
            org.galvalor.stark.interstitial.event.InterstitialReporter.setListener(
                    new org.galvalor.stark.interstitial.event.InterstitialReporter.Listener() {
                @Override
                public final void log(int eventId, Bundle bundle) {
                    com.partner.ads.stats.AdStats.log(eventId, bundle);
                }

                @Override
                public final void logRequest(Bundle bundle) {
                    com.partner.ads.stats.AdStats.logRealtime(67245685, bundle);
                }
            });
        }
        // The third SaturnSdk.init during startup, this time enabled by the region policy for
        // appContext.
        SaturnOptions.Builder regionOptions = new SaturnOptions.Builder();
        regionOptions.enabled = com.region.policy.core.check.RegionPolicy.isAllowed(appContext);
        SaturnSdk.init(appContext, regionOptions.build());
        // Native and interstitial ad SDKs share one try, so an exception during native setup also
        // skips interstitial setup, and nothing is reported. Each SDK is given the application
        // context before its config and init.
        try {
            Context nativeContext = getApplicationContext();
            org.galvalor.stark.config.NativeAdConfig.Builder nativeBuilder = new org.galvalor.stark.config.NativeAdConfig.Builder()
                    .addType(org.galvalor.stark.nativeads.NativeAdType.MOBPOWER_NATIVE)
                    .addType(org.galvalor.stark.nativeads.NativeAdType.INMOBI_BANNER)
                    .addType(org.galvalor.stark.nativeads.NativeAdType.INMOBI_NATIVE)
                    .addType(org.galvalor.stark.nativeads.NativeAdType.BAT_NATIVE);
            nativeBuilder.unitProvider = new com.partner.ads.AdUnitProvider(appContext);
            org.galvalor.stark.config.NativeAdConfig nativeConfig = new org.galvalor.stark.config.NativeAdConfig(nativeBuilder);
            if (nativeContext != null) {
                org.galvalor.stark.config.NativeAdSdk.context = nativeContext.getApplicationContext();
            }
            org.galvalor.stark.config.NativeAdSdk.config = nativeConfig;
            org.galvalor.stark.config.NativeAdSdk.init(nativeContext);
            Context interstitialContext = getApplicationContext();
            org.galvalor.stark.interstitial.config.InterstitialConfig.Builder interstitialBuilder =
                    new org.galvalor.stark.interstitial.config.InterstitialConfig.Builder();
            interstitialBuilder.types.add(org.galvalor.stark.interstitial.InterstitialType.INMOBI_INTERSTITIAL);
            org.galvalor.stark.interstitial.config.InterstitialConfig interstitialConfig =
                    new org.galvalor.stark.interstitial.config.InterstitialConfig(interstitialBuilder);
            if (interstitialContext != null) {
                SdkInitializer.appContext = interstitialContext.getApplicationContext();
            }
            SdkInitializer.config = interstitialConfig;
            SdkInitializer.initSdks(interstitialContext);
        } catch (Exception ignored) {
        }
    }

    /**
     * Forwards the anti-cheater's setData and go calls to Main; go passes null as the third
     * argument.
     */
    private static final class AntiCheaterDelegate extends ShumengDelegate {
        private AntiCheaterDelegate() {
        }

        @Override
        public final void setData(String str, String str2) {
            Main.setData(str, str2);
        }

        @Override
        public final void go(Context context, String str) {
            Main.go(context, str, null);
        }
    }
}
