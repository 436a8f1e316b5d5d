/*
 * Bootstraps every process of the app: it registers a string-keyed binder provider and several SDK
 * hooks in attachBaseContext, then in onCreate decides from the current process name which setup
 * steps run. Most steps run in every process except the crash-report one. Client-id migration and
 * the operator setup run only in the monitor process; the battery locker, app lock, notification
 * box, scene and splash setup run only there too. The account daemon and reporter start only in
 * the main process. Shared state lives in static fields of the libraries it configures.
 * onTerminate unregisters the battery and screen receivers and clears the ship manager's static
 * fields.
 */
package com.elderex.superb.booster.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import bolts.Task;

import com.lanvavik.launcher.stats.StatReporter;
import com.lanvavik.tools.booster.guru.BoosterGuruLibOperator;
import com.lanvavik.tools.booster.guru.GuruListener;
import com.lanvavik.tools.booster.guru.GuruStore;
import com.taldario.fw.core.FwManager;
import com.doit.aar.applock.AppLockEventHandler;
import com.doit.aar.applock.AppLockEvents;
import com.eaionapps.easybundle.EasyBundle;
import com.support.Bootstrap;
import com.elderex.superb.booster.R;
import com.elderex.superb.booster.crashcollector.CrashStore;
import com.lanvavik.tools.booster.service.CoreService;
import com.elderex.superb.booster.taskmanager.PrefUtils;
import com.lanvavik.tools.booster.ui.BoostMainActivity;
import com.elderex.superb.booster.ui.SettingActivity;
import com.libscene.userscene.services.SceneService;
import com.rommel.rx.Rx;
import com.turbo.global.utils.AppUtils;
import com.turbo.global.utils.SharedPrefs;
import com.ultron.rv3.core.RtManager;

import org.dions.zurich.ZurichClient;
import org.galvalor.splash.sdk.stark.SplashService;
import org.ralvitix.core.GuruLibOperator;
import org.interlaken.common.utils.PackageUtils;
import org.interlaken.common.utils.ProcessUtils;
import org.galvalor.notification.box.manager.NotificationBoxPreloader;
import org.galvalor.sdk.activity.DismissActivity;
import org.galvalor.sdk.notification.ScheduleSendTask;
import org.galvalor.stark.nativeads.NativeAdSettings;

/**
 * One instance is created per process. attachBaseContext always runs before onCreate, so anything
 * registered there is already in place when onCreate's per-process branches execute.
 */
public class BoosterApplication extends Application {

    static {
        // Runs once when the class is loaded, which happens before any instance exists, so
        // Bootstrap.init() precedes attachBaseContext.
        Bootstrap.init();
    }

    /**
     * Set at the start of onCreate. It is still null during attachBaseContext and the static
     * initializer, so code running that early must use the base context instead.
     */
    public static Context appContext;
    /**
     * Filled in onCreate from ProcessUtils and compared against the package name and fixed process
     * names. It can be null or empty, and every comparison below guards for that.
     */
    private String processName;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // 添加apus binder
        com.titan.binder.mgr.BinderManager.setBinderProvider(new com.titan.binder.mgr.BinderManager.BinderProvider() {
            @Override
            public final IBinder getBinder(final String type) {
                if ("rt".equals(type)) {
                    return RtManager.getBinder(getApplicationContext());
                }

                if ("cpu_temp".equals(type)) {
                    return com.cputemp.service.binder.CpuTempBinder.getInstance(getApplicationContext());
                }

                if ("cloud_config".equals(type)) {
                    return PrefUtils.getBinder(getApplicationContext());
                }

                if ("cloud_property".equals(type)) {
                    return com.cloudprop.service.binder.CloudPropertyBinder.getInstance(getApplicationContext());
                }

                if ("key_applock".equals(type)) {
                    return com.doit.aar.applock.AppLockBinder.getBinder(getApplicationContext());
                }

                return null;
            }
        });

        // Installed before Rx.attach and EasyBundle start, so RtManager already has its delegate
        // when the "rt" binder is first requested.
        RtManager.setDelegate(new com.apus.rt.bridge.RtDelegate());

        Rx.attach(base);
        com.rubbish.engine.core.RubbishConfig.setCacheProvider(new com.rubbish.cache.support.CacheSupport(base));

        // Any exception from reading string resources or starting EasyBundle is only logged, and
        // attach continues to AlexTracker.
        try {
            EasyBundle.Config.appName = getString(R.string.app_name);
            EasyBundle.Config.versionName = getString(R.string.app_version);
            EasyBundle.Config.buildNumber = getString(R.string.app_build);
            // Concatenated with no separator, unlike AppVersionInfo.versionName in onCreate, which
            // inserts a dot. For example, version "1.2" and build "34" give "1.234" here and
            // "1.2.34" there.
            EasyBundle.Config.fullVersion = getString(R.string.app_version) + getString(R.string.app_build);
            // Must match the literal process name that onCreate checks before its library setup.
            // Otherwise EasyBundle would monitor a different process than the one doing that
            // setup.
            EasyBundle.Config.monitorProcessName = "com.elderex.superb.booster.monitor"; // 监控进程名

            // Module names passed to EasyBundle before onApplicationAttachBaseContext reads its
            // Config. Setting them after that call would not affect the attach step.
            EasyBundle.Config.moduleNames = new String[]{"core", "NotifyClean", "Trade_NotifyAds", "Trade_CallShow",
                    "Trade_AppExit", "Trade_Locker_WM", "Trade_NotifyBox", "Trade_App_Lock",
                    "Trade_Splash", "Trade_BackFull", "Trade_Exit_Clean", "Trade_Shuffle", "Trade_CleanAppV1"};

            EasyBundle.onApplicationAttachBaseContext(base);
        } catch (Exception e) { // NOSONAR
            Log.e("BoosterApplication", "", e);
        }

        alex.core.AlexTracker.attach(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before anything else in onCreate, because every setup step below reads this
        // static field.
        appContext = this.getApplicationContext();

        // Set only when still unset, so a context assigned earlier by other code is kept.
        if (com.tools.g3.G3Context.context == null) {
            com.tools.g3.G3Context.context = appContext != null ? appContext.getApplicationContext() : null;
        }

        FwManager.init(appContext);
        com.lanvavik.launcher.locale.LauncherContext.context = appContext;

        org.galvalor.stark.fbhelper.FacebookInitializer.getInstance(getApplicationContext()).init();
        // 启动时尝试绑定google api
        org.dions.zurich.AdIdConnection adIdConnection = ZurichClient.getInstance(appContext).adIdConnection;
        // The bind is attempted only when com.android.vending is installed. The empty branch means
        // nothing happens otherwise.
        if (!PackageUtils.isInstalled(adIdConnection.context, "com.android.vending")) {
            // PLAY not installed
        } else {
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");
            try {
                // BIND_AUTO_CREATE creates the remote service if needed. Any exception from
                // bindService is swallowed so onCreate continues.
                adIdConnection.context.getApplicationContext().bindService(intent, adIdConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
            }
        }

        // Android calls onCreate once in every process of the package, so processName picks which
        // setup runs here. The monitor checks below compare against both getPackageName() +
        // ".monitor" and a literal name. These agree only while the package is
        // com.elderex.superb.booster.
        this.processName = ProcessUtils.getProcessName();
        // Everything up to the end of onCreate is skipped in the process with this literal name.
        // That process therefore gets only the earlier context and SDK setup.
        if (!"com.apus.crashreport".equals(processName)) {
            // The current default handler has to be read before setDefaultUncaughtExceptionHandler
            // replaces it. Reading it afterwards would return crashHandler itself.
            CrashStore crashHandler = CrashStore.getInstance(this);
            // 获取原有UncaughtExceptionHandler
            crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            // 设置当前接管
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);

            if (appContext != null) {
                try {
                    Rx.attach(appContext);

                    // Read inside a throwable guard, so a missing resource leaves versionName
                    // unchanged instead of stopping startup.
                    AppVersionInfo.versionName = appContext.getString(R.string.app_version) + "." + appContext.getString(R.string.app_build);
                } catch (Throwable t) {
                }
            }

            // 预加载 AsyncTask
            try {
                // Class.forName initializes the class here on the main thread, so its static state
                // is created now rather than on whichever thread first uses it. Any failure is
                // ignored.
                Class.forName("android.os.AsyncTask");
            } catch (Throwable e) {
            }

            AppSetup.init(this);
            // 初始化电话状态监听
            com.lanvavik.tools.booster.call.state.CallStateMonitor callStateMonitor =
                    com.lanvavik.tools.booster.call.state.CallStateMonitor.getInstance(this);
            ((TelephonyManager) callStateMonitor.context.getSystemService(Context.TELEPHONY_SERVICE))
                    .listen(callStateMonitor.listener, PhoneStateListener.LISTEN_CALL_STATE);
            // 初始化Guru
            if (processName != null && (getPackageName() + ".monitor").equals(processName)) {
                // 迁移数据
                boolean switchToNewClientId = false;
                // One-time migration guarded by sp_key_use_new_client_id. With a stored client id
                // and the flag at 0, the id is cleared, the flag becomes 1 and switchToNewClientId
                // is true. On any later start the flag is 1, so nothing changes. Without a stored
                // id, only the flag is set.
                if (!TextUtils.isEmpty(org.interlaken.common.utils.ClientIdUtils.getClientId(this, ""))) {
                    if (SharedPrefs.getInt(this, "sp_key_use_new_client_id", 0) == 0) {
                        org.interlaken.common.utils.ClientIdUtils.setClientId(this, "");
                        SharedPrefs.putInt(this, "sp_key_use_new_client_id", 1);
                        switchToNewClientId = true;
                    }
                } else {
                    if (SharedPrefs.getInt(this, "sp_key_use_new_client_id", 0) == 0) {
                        SharedPrefs.putInt(this, "sp_key_use_new_client_id", 1);
                    }
                }
                // Configuration is applied before the operator is created and initialized.
                org.ralvitix.GuruClient.configure(new com.lanvavik.tools.booster.guru.GuruConfigBuilder(this).build());
                GuruStore guruStore = new GuruStore(this); // NOSONAR
                GuruListener guruListener = new GuruListener(this);
                GuruLibOperator guruLibOperator = new BoosterGuruLibOperator(this, guruStore, guruListener);
                org.ralvitix.GuruClient guruClient = org.ralvitix.GuruClient.getInstance();
                // An operator already held by GuruClient is kept. The new one is still
                // initialized, but the client-id notification below goes to whichever operator the
                // client holds.
                if (guruClient.operator == null) {
                    guruClient.operator = guruLibOperator;
                }
                guruLibOperator.init();
                // Fires only on the start that actually cleared the client id, and only after init
                // has run.
                if (switchToNewClientId) {
                    org.ralvitix.GuruClient.getInstance().operator.onClientIdChanged();
                }
            }

            /***************************************************************************************************************
             * Athene SDK
             */
            com.tools.athene.AtheneSdk.setStatListener(new com.tools.athene.callback.StatListener() {
                @Override
                public final void onStat(final int id) {
                    StatReporter.report(id);
                }
            });

            AppVersionInfo.packageVersion = AppUtils.getPackageVersion(appContext, appContext.getPackageName());
            // Second half of the EasyBundle lifecycle whose attach step ran in attachBaseContext.
            EasyBundle.onApplicationCreate(this, new com.support.BundleHost());

            // enable alex mode
            boolean alexEnabled = com.support.CloudConfig.getInstance(appContext).getInt("xal.alex.enable", 1) == 1;
            org.alex.analytics.AlexAnalytics.setFeature(org.alex.analytics.AlexFeature.ENABLE_ALEX, alexEnabled);
            // enable new install statistic strategy
            boolean newInstallStrategyEnabled = com.support.CloudConfig.getInstance(appContext).getInt("xal.alex.install.strategy.enable", 1) == 1;
            org.alex.analytics.AlexAnalytics.setFeature(org.alex.analytics.AlexFeature.ENABLE_NEW_INSTALL_STRATEGY, newInstallStrategyEnabled);
            alex.core.AlexConfig.setActivityClass(DismissActivity.class);
            alex.core.AlexTracker.register(this, com.support.AlexHandler.class);
            // starkSDK logger
            boolean starkLogEnabled = com.support.CloudConfig.getInstance(appContext).getInt("xal.alex.starksdk.enable", 1) == 1;
            // The StarkLog listener is installed only when the flag is on. Otherwise no listener
            // is set here.
            if (starkLogEnabled) {
                org.galvalor.stark.log.StarkLog.setListener(new org.galvalor.stark.log.StarkLog.Listener() {
                    @Override
                    public final void onEvent(int eventId, Bundle eventBundle) {
                        com.support.StarkEventLogger.log(eventId, eventBundle);
                    }
                });
            }

            // lib初始化
            if (!TextUtils.isEmpty(processName) && processName.equals("com.elderex.superb.booster.monitor")) {

                org.galvalor.sdk.facade.SaturnSdk saturnSdk = org.galvalor.sdk.facade.SaturnSdk.getInstance(getApplicationContext());

                org.galvalor.sdk.batterylocker.core.BatteryLockerConfig.Builder batteryLockerBuilder =
                        new org.galvalor.sdk.batterylocker.core.BatteryLockerConfig.Builder();
                // Started from the application context rather than an activity, so
                // FLAG_ACTIVITY_NEW_TASK is required for the launch to be accepted.
                batteryLockerBuilder.settingsListener = new org.galvalor.sdk.callback.ClickListener() {
                    @Override
                    public final void onClick() {
                        Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(intent);
                    }
                };
                // 显示图标
                batteryLockerBuilder.iconRes = R.drawable.ic_launcher;
                // 设置打点
                batteryLockerBuilder.statListener = new org.galvalor.sdk.stat.StatListener() {
                    @Override
                    public final void onStat(int reportType) {
                        StatReporter.report(reportType);
                    }
                };

                org.galvalor.stark.fbhelper.FacebookInitializer.getInstance(saturnSdk.context).init();
                // 初始化 ScheduleSender
                Context senderContext = saturnSdk.context;
                // Stores the singleton and resets scheduled to false before the task is queued, so
                // ScheduleSendTask starts from an unscheduled state. The task runs on the bolts
                // background executor, off the main thread.
                org.galvalor.sdk.notification.ScheduleSender.instance =
                        org.galvalor.sdk.notification.ScheduleSender.getInstance(senderContext.getApplicationContext());
                org.galvalor.sdk.notification.ScheduleSender.scheduled = false;
                Task.call(new ScheduleSendTask(senderContext), Task.BACKGROUND_EXECUTOR);

                // Built from the builder only after the settings listener, icon and stat listener
                // are set. Fields assigned to the builder after this point would not be captured.
                org.galvalor.sdk.batterylocker.core.BatteryLockerConfig.instance =
                        new org.galvalor.sdk.batterylocker.core.BatteryLockerConfig(batteryLockerBuilder);

                // 初始化监听
                org.galvalor.sdk.batterylocker.core.BatteryLockerMonitor.start(saturnSdk.context);

                FwManager.init(saturnSdk.context);

                // app锁
                com.doit.aar.applock.config.AppLockCloudConfig appLockCloudConfig =
                        com.doit.aar.applock.config.AppLockCloudConfig.getInstance(getApplicationContext());
                // Read first as the fallback for the next lookup. A value stored under the second
                // key wins; when it is absent, this value (default 1) decides.
                int defaultEnabled = appLockCloudConfig.getInt("al.module.enable", 1);
                // 开关开启的情况下,操作lib
                if (appLockCloudConfig.properties.getInt(appLockCloudConfig.context, "xPWHFxY", defaultEnabled) == 1) {
                    com.doit.aar.applock.facade.AppLockFacade.Builder builder =
                            com.doit.aar.applock.facade.AppLockFacade.Builder.create();
                    builder.hostClass = com.valtaza.ads.lock.LockAdHelper.class;
                    Context facadeContext = getApplicationContext();
                    com.doit.aar.applock.facade.AppLockFacade.instance =
                            new com.doit.aar.applock.facade.AppLockFacade(facadeContext, builder);
                    // Takes the shared Settings singleton and copies the builder's store into it
                    // when the builder has one.
                    builder.settings = com.doit.aar.applock.AppLockCore.Settings.getInstance();
                    if (builder.store != null) {
                        builder.settings.store = builder.store;
                    }
                    if (builder.store != null) {
                        builder.settings.policy = builder.policy;
                    }

                    com.doit.aar.applock.AppLockCore.Settings appLockConfig = builder.settings;
                    Context applockContext = facadeContext.getApplicationContext();

                    com.doit.aar.applock.AppLockCore.instance = new com.doit.aar.applock.AppLockCore(applockContext);

                    // Fills in a default policy and a default store only where none was supplied,
                    // so values already on Settings are kept.
                    if (appLockConfig.policy == null) {
                        appLockConfig.policy = new com.doit.aar.applock.AppLockCore.DefaultPolicy(applockContext);
                    }
                    if (appLockConfig.store == null) {
                        appLockConfig.store = new com.doit.aar.applock.AppLockCore.DefaultStore(applockContext);
                    }

                    // The event handler is registered before the stat handler. Both stay
                    // registered for the life of the process.
                    builder.eventHandler = new AppLockEventHandler(facadeContext.getApplicationContext());
                    AppLockEvents.register(builder.eventHandler);

                    AppLockEvents.register(new com.applockstat.AppLockStatHandler(getApplicationContext()));
                    // Queries the "key_applock" binder from the provider installed in
                    // attachBaseContext and wraps it as the bridge interface for AppLockBinder.
                    com.doit.aar.applock.AppLockBinder.setRemote(com.doit.aar.applock.IAppLockBridge.Stub.asInterface(
                            com.titan.binder.mgr.BinderManager.queryBinder(this, "key_applock")));
                }

                // 通知盒子
                if (org.galvalor.notification.box.manager.NotificationBoxManager.isEnabled()) {
                    Context boxContext = getApplicationContext();
                    // Stores the access check result on the manager before deciding whether to
                    // show the notifier.
                    org.galvalor.notification.box.manager.NotificationBoxManager.accessGranted =
                            org.galvalor.notification.box.manager.NotificationBoxManager.checkAccess(boxContext.getApplicationContext());
                    // Shows the notifier and starts a preload thread when access is granted, or
                    // when the box config alone is enabled.
                    if ((org.galvalor.notification.box.manager.NotificationBoxManager.isEnabled()
                            && org.galvalor.notification.box.manager.NotificationBoxManager.checkAccess(boxContext))
                            || org.galvalor.notification.box.config.BoxConfig.getInstance(boxContext).isEnabled()) {
                        org.galvalor.notification.box.ui.BoxNotifier.show(boxContext);
                        new Thread(new NotificationBoxPreloader(boxContext)).start();
                    }
                    // 注册打点回调
                    org.galvalor.notification.box.manager.NotificationBoxManager.statListener =
                            new org.galvalor.notification.box.stat.BoxStatListener() {
                                @Override
                                public final void onStat(int type) {
                                    StatReporter.report(type);
                                }
                            };
                }
                // 场景
                Context sceneContext = appContext;
                // The scene service starts only when both the helper and the cloud config allow
                // it.
                if (com.valtaza.ads.scene.SceneHelper.isAllowed(sceneContext)
                        && com.support.CloudConfig.getInstance(sceneContext).isSceneEnabled()) {
                    // 启动scene服务
                    SceneService.start(sceneContext, 3);
                }

                /***************************************************************************************************************
                 * LibScene
                 */
                com.libscene.userscene.UserScene userScene = com.libscene.userscene.UserScene.getInstance();
                userScene.context = getApplicationContext();
                // Logging exceptions in onEvent are swallowed, so a failed log never propagates
                // into the scene library. flush is passed through unguarded.
                userScene.listener = new com.libscene.userscene.UserScene.Listener() {
                    @Override
                    public final void onEvent(int reportId, Bundle reportBundle) {
                        try {
                            com.support.SceneEventLogger.log(reportId, reportBundle);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public final void flush() {
                        com.support.SceneEventLogger.flush();
                    }
                };

                /***************************************************************************************************************
                 * Splash
                 */
                Context splashContext = getApplicationContext();
                org.welberia.splash.sdk.SplashManager.clickListener = new org.welberia.splash.sdk.SplashManager.ClickListener() {
                    // 点击跳转回调
                    @Override
                    public final void onClick() {
                        // The unqualified startActivity below resolves to this application's
                        // override. NEW_TASK is set because no activity context is involved.
                        Intent intent = new Intent(getApplicationContext(), BoostMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                };
                // An exception from startService is ignored. SplashLoadDataService.launch still
                // runs afterwards.
                try {
                    splashContext.startService(new Intent(splashContext, SplashService.class));
                } catch (Exception e) {
                    // maybe crash
                }
                org.galvalor.splash.sdk.service.SplashLoadDataService.launch(splashContext);
            }

            try {
                // The reporter starts only in the main process, whose name equals the package
                // name. Any exception is reported under stat id 806 and printed, and startup
                // continues.
                if (!TextUtils.isEmpty(processName) && processName.equals(getPackageName())) {
                    org.ralvitix.report.GuruReporter.start("a", appContext);
                }
            } catch (Exception e) { // NOSONAR
                StatReporter.report(806);
                e.printStackTrace();
            }

            // lib设置账号
            if (!TextUtils.isEmpty(processName) && getPackageName().equals(processName)) {
                // Registered only in the main process, with CoreService's class name.
                com.daemon.accounts.AccountDaemon.register(appContext, CoreService.class.getName());
            }

            // Each overload forwards to the NeptuneProperty method with the same default-value
            // type. Java overload resolution picks the overload from the type of the defaultValue
            // argument.
            org.galvalor.v5helper.lib.V5Helper.propertyProvider = new org.galvalor.v5helper.lib.V5Helper.PropertyProvider() {
                @Override
                public final String get(Context context, String key, String defaultValue) {
                    return org.neptune.property.NeptuneProperty.get(context, key, defaultValue);
                }

                @Override
                public final long get(Context context, String key, long defaultValue) {
                    return org.neptune.property.NeptuneProperty.get(context, key, defaultValue);
                }

                @Override
                public final int get(Context context, String key, int defaultValue) {
                    return org.neptune.property.NeptuneProperty.get(context, key, defaultValue);
                }

                @Override
                public final double get(Context context, String key, double defaultValue) {
                    return org.neptune.property.NeptuneProperty.get(context, key, defaultValue);
                }
            };

            /***************************************************************************************************************
             * Ship
             */
            if (TextUtils.isEmpty(processName) || !TextUtils.equals(processName, "com.elderex.superb.booster:taskconsumer")) {
                boolean mainProcess = !TextUtils.isEmpty(processName) && processName.equals(getPackageName());
                boolean monitorProcess = !TextUtils.isEmpty(processName) && processName.equals("com.elderex.superb.booster.monitor");

                org.galvalor.ship.ShipManager shipManager = org.galvalor.ship.ShipManager.getInstance(this);
                // Process identity is stored on the manager before any feature flag is set or
                // used.
                shipManager.processName = processName;
                shipManager.mainProcess = mainProcess;
                shipManager.monitorProcess = monitorProcess;
                // 配置场景
                shipManager.sceneEnabled = true;
                org.galvalor.ship.ShipConfig.getInstance().screenAdProvider = new com.valtaza.ads.ship.ScreenAdProvider();
                // 配置电量
                shipManager.batteryEnabled = true;
                org.galvalor.ship.ShipConfig.getInstance().batteryAdProvider = new com.valtaza.ads.ship.BatteryAdProvider();
                // 配置通知栏
                org.galvalor.ship.ShipConfig.getInstance().notifyAdProvider = new com.valtaza.ads.ship.NotifyAdProvider();
                // 应用退出
                shipManager.appExitEnabled = true;
                org.galvalor.ship.ShipConfig.getInstance().appExitAdProvider = new com.valtaza.ads.ship.AppExitAdProvider();
                // 显示申请通知机会
                org.welberia.appexit.core.AppExitGuide.setNotifyText(appContext.getResources().getString(R.string.usage_access_notify_title),
                        appContext.getResources().getString(R.string.usage_access_notify_summary));
                // 来电秀
                shipManager.callShowEnabled = true;
                org.galvalor.ship.ShipConfig.getInstance().callShowAdProvider = new com.valtaza.ads.ship.CallShowAdProvider();
                // Feature wiring runs only when ShipManager reports initialized. Each feature has
                // its own try block, so one failure does not skip the others.
                if (org.galvalor.ship.ShipManager.isInitialized()) {
                    Context shipContext = org.galvalor.ship.ShipManager.getContext();
                    try {
                        if (shipManager.appExitEnabled) {
                            org.welberia.appexit.core.AppExitGuide.init(shipContext);
                            org.welberia.appexit.core.AppExitGuide.setAdProvider(org.galvalor.ship.ShipConfig.getInstance().appExitAdProvider);
                        }
                    } catch (Exception e) {
                        //may crash
                    }
                    // Scene and battery were both set to true above, so this receiver is
                    // registered whenever the monitor process reaches this point.
                    if (shipManager.monitorProcess) {
                        try {
                            if (shipManager.sceneEnabled || shipManager.batteryEnabled) {
                                IntentFilter screenFilter = new IntentFilter();
                                screenFilter.addAction(Intent.ACTION_SCREEN_ON);
                                screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
                                shipContext.registerReceiver(shipManager.screenReceiver, screenFilter);
                            }
                        } catch (Exception e) {
                            //may crash
                        }
                    }
                    try {
                        if (shipManager.callShowEnabled) {
                            org.welberia.callshow.CallShow.init(shipContext);
                            org.welberia.callshow.CallShow.adProvider = org.galvalor.ship.ShipConfig.getInstance().callShowAdProvider;
                        }
                    } catch (Exception e) {
                    }
                }
            }

            // Set in every process that passes the crash-report check, after all process-specific
            // setup.
            NativeAdSettings.getInstance().requestHandler = new com.valtaza.ads.AdRequestHandler(appContext);
        }
    }

    /**
     * Passes straight to the base class. The splash click listener reaches this method through its
     * unqualified startActivity call.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    /**
     * Passes straight to the base class with the options bundle.
     */
    @Override
    public void startActivity(Intent intent, Bundle bundle) {
        super.startActivity(intent, bundle);
    }

    /**
     * Android calls onTerminate only in emulated process environments, not on production devices,
     * so this cleanup cannot be relied on elsewhere.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        org.galvalor.sdk.batterylocker.receiver.BatteryReceiverManager batteryReceiverManager =
                org.galvalor.sdk.batterylocker.receiver.BatteryReceiverManager.getInstance(
                        org.galvalor.sdk.facade.SaturnSdk.getInstance(appContext).context);
        // Unregisters the battery receiver only when the manager holds a context. An exception,
        // for example because the receiver was never registered, is ignored.
        if (batteryReceiverManager.context != null) {
            try {
                batteryReceiverManager.context.unregisterReceiver(batteryReceiverManager.receiver);
            } catch (Exception e) {
            }
        }

        // Unregisters the screen receiver registered in onCreate, then clears ShipManager's static
        // context and instance fields. Every failure here is ignored.
        try {
            org.galvalor.ship.ShipManager shipManager = org.galvalor.ship.ShipManager.getInstance(this);
            Context context = org.galvalor.ship.ShipManager.getContext();
            if (context != null) {
                try {
                    context.unregisterReceiver(shipManager.screenReceiver);
                } catch (Exception e) {
                }
            }
            org.galvalor.ship.ShipManager.context = null;
            org.galvalor.ship.ShipManager.instance = null;
        } catch (Exception e) {
            // ignore
        }
    }
}
