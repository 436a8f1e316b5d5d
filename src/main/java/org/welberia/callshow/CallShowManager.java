/*
 * Decides whether the call-show feature runs, then starts its protect service or disables its UI.
 * The on/off switch is stored under ap_key_settings_enable. On first read it is seeded from a
 * remote value that falls back to a local one. setEnabled, applyEnabledSetting and enableByDefault
 * write the switch and then call startProtectService, which re-checks it on a pool thread through
 * isCallShowEnabled unless now is true. When control mode is off, FM_265 consent is also required.
 * The static packageName and appContext are filled lazily and are read by
 * ActivateHelper.isServiceRunning and the submitted task.
 */
package org.welberia.callshow;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fantasy.manager.ConsentChecker;
import com.fantasy.manager.api.ExposedDataWrapper;
import com.fantasy.manager.utils.ExposedDataHelper;

import org.welberia.callshow.config.CallShowConfig;
import org.welberia.callshow.gdpr.CallStateListener;
import org.welberia.callshow.gdpr.CallStateListenerHolder;
import org.welberia.callshow.gdpr.PrivacyHelper;
import org.welberia.callshow.module.CallShowProtectService;
import org.welberia.callshow.module.CallShowUiManager;
import org.welberia.callshow.module.SharedPrefsHelper;
import org.welberia.callshow.activate.ActivateHelper;
import org.welberia.callshow.prefs.CallShowPrefs;
import org.interlaken.common.thread.ThreadPool;

public final class CallShowManager {

    /**
     * Own package name, filled by the pool task when empty; until then
     * ActivateHelper.isServiceRunning returns false.
     */
    public static String packageName;
    public static CallShowConfig config;
    public static Class serviceClass;
    /**
     * Overwritten on every startProtectService call and read when the task runs, so a pending task
     * sees the context from the latest call.
     */
    static Context appContext;

    /**
     * 根据开关注册或注销PhoneListener
     */
    public static void updateCallStateListener(Context context) {
        boolean featureEnabled = CallShowPrefs.getInstance(context).isProtectEnabled();
        // The listener is detached when consent is granted or the protect flag is off, and
        // attached for call-state events otherwise; telephony failures are swallowed in both
        // branches.
        if (ConsentChecker.isGranted(context, "FM_265", PrivacyHelper.getPrivacyFeatures()) || !featureEnabled) {
            // Nothing to detach if no listener was ever created; the holder keeps the instance
            // after detaching so it can be attached again later.
            if (CallStateListenerHolder.listener != null) {
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    tm.listen(CallStateListenerHolder.listener, PhoneStateListener.LISTEN_NONE);
                } catch (Exception e) {
                }
            }
        } else {
            // Created once and reused, so repeated calls always pass the same listener instance to
            // TelephonyManager.
            if (CallStateListenerHolder.listener == null) {
                CallStateListenerHolder.listener = new CallStateListener(context);
            }

            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                tm.listen(CallStateListenerHolder.listener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Exception e) {
            }
        }
    }

    public static void startProtectService(final Context context, final boolean now) {
        // Stored as the application context, which outlives the caller, because the task runs
        // later on a pool thread.
        appContext = context.getApplicationContext();
        ThreadPool.getInstance().submit(new Runnable() {
            @Override
            public final void run() {
                if (appContext == null) {
                    return;
                }

                if (TextUtils.isEmpty(packageName)) {
                    packageName = appContext.getApplicationContext().getPackageName();
                }

                boolean shouldStart;
                // The labelled block lets each early decision jump straight to the
                // start-or-disable step below with shouldStart already set.
                mark:
                {
                    // now=true skips the limit type and the enabled check entirely.
                    if (now) {
                        shouldStart = true;
                        break mark;
                    }

                    Context context = appContext;
                    CallShowPrefs callShowPrefs = CallShowPrefs.getInstance(context);
                    int controlType = callShowPrefs.getInt("limit.m.a.type", 4);
                    // The remote value overrides the local limit.m.a.type, which defaults to 4;
                    // anything outside 0..4 becomes 4, and 0 reaches the default branch and starts
                    // unconditionally.
                    int remoteLimitType = callShowPrefs.remoteConfig.getInt(callShowPrefs.context, "YaUkbmg", controlType);
                    if (remoteLimitType < 0 || remoteLimitType > 4) {
                        remoteLimitType = 4;
                    }

                    boolean enabled = isCallShowEnabled(context);
                    if (!enabled) {
                        shouldStart = false;
                        break mark;
                    }

                    // Type 1 waits for the activation delay, 2 for the installed_app flag set by
                    // CallShowProtectReceiver, 3 needs both and 4 either one; e.g. type 3 with the
                    // delay passed but no flag gives false.
                    switch (remoteLimitType) {
                        case 1:
                            shouldStart = ActivateHelper.isActivationDue(context);
                            break;
                        case 2:
                            shouldStart = SharedPrefsHelper.getBoolean(context, "installed_app", false);
                            break;
                        case 3:
                            shouldStart = ActivateHelper.isActivationDue(context) && SharedPrefsHelper.getBoolean(context, "installed_app", false);
                            break;
                        case 4:
                            shouldStart = ActivateHelper.isActivationDue(context) || SharedPrefsHelper.getBoolean(context, "installed_app", false);
                            break;
                        default:
                            shouldStart = true;
                            break;
                    }
                }

                // The service is started only when allowed and no other package's
                // CallShowProtectService is running; every other case, including an allowed start
                // while one runs elsewhere, disables the UI instead.
                boolean running = ActivateHelper.isServiceRunning(appContext);
                if (shouldStart && !running) {
                    Intent intent = new Intent(appContext, CallShowProtectService.class);
                    appContext.startService(intent);
                } else {
                    CallShowUiManager.disable(appContext);
                }
            }
        });
    }

    public static void setEnabled(Context context, boolean enabled) {
        // The switch is persisted first, even when consent is missing below, so a later
        // startProtectService or isCallShowEnabled sees it as on.
        SharedPrefsHelper.putBoolean(context, "ap_key_settings_enable", enabled);
        if (enabled) {
            if (CallShowPrefs.getInstance(context).isControlEnabled()) {
                // Here enabled is true, so this is an immediate start that bypasses the limit
                // checks.
                startProtectService(context, enabled);
            } else {
                if (ConsentChecker.isGranted(context, "FM_265", PrivacyHelper.getPrivacyFeatures())) {
                    startProtectService(context, true);
                } else {
                    // Without consent the service is not started; only the privacy dialog is
                    // shown.
                    PrivacyHelper.showPrivacyDialog(context);
                }
            }
        } else {
            CallShowUiManager.disable(context);
        }
    }

    public static void enableByDefault(Context context) {
        // Turns the switch on and starts at once; now=true also skips the enabled, consent and
        // limit checks inside the task.
        SharedPrefsHelper.putBoolean(context, "ap_key_settings_enable", true);
        startProtectService(context, true);
    }

    /**
     * Apply enabled setting.
     */
    public static void applyEnabledSetting(Context context, boolean enabled) {
        // Same flow as setEnabled, except that missing consent silently leaves the service
        // unstarted instead of showing the privacy dialog.
        SharedPrefsHelper.putBoolean(context, "ap_key_settings_enable", enabled);
        if (enabled) {
            if (CallShowPrefs.getInstance(context).isControlEnabled()) {
                startProtectService(context, enabled);
            } else {
                if (ConsentChecker.isGranted(context, "FM_265", PrivacyHelper.getPrivacyFeatures())) {
                    startProtectService(context, true);
                }
            }
        } else {
            CallShowUiManager.disable(context);
        }
    }

    public static boolean isUiShowEnabled(Context context) {
        // Returns true when no application context is available.
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            return true;
        }
        int settingValue = CallShowPrefs.getInstance(appContext).getUiSettingValue();
        // Negative setting values disable the UI; 0 and above enable it, e.g. -1 gives false.
        boolean enabled = settingValue >= 0; //负数则禁用，其他都启用
        boolean first = SharedPrefsHelper.getBoolean(appContext, "ap_key_ui_show_enable_first", false);
        // Only on the very first call is the setting-derived value pushed to CallShowUiManager;
        // afterwards the stored ap_key_ui_show_enable is returned, with the setting value used
        // only as its fallback.
        if (!first) {
            SharedPrefsHelper.putBoolean(appContext, "ap_key_ui_show_enable_first", true);
            CallShowUiManager.setUiShowEnabled(appContext, enabled);
        }
        return SharedPrefsHelper.getBoolean(appContext, "ap_key_ui_show_enable", enabled);
    }

    public static boolean isCallShowEnabled(Context context) {
        CallShowPrefs callShowPrefs = CallShowPrefs.getInstance(context);
        // The default is true only when the remote WGOeg2A value, falling back to local cs.enable
        // (0), equals exactly 1.
        boolean enabled = callShowPrefs.remoteConfig.getInt(callShowPrefs.context,
                "WGOeg2A", callShowPrefs.getInt("cs.enable", 0)) == 1;
        enabled = SharedPrefsHelper.getBoolean(context.getApplicationContext(), "ap_key_settings_enable", enabled);
        boolean first = SharedPrefsHelper.getBoolean(context, "ap_key_settings_first", false);
        // On the first call the resolved value is written back, so from then on the stored switch
        // overrides later remote changes.
        if (!first) {
            SharedPrefsHelper.putBoolean(context, "ap_key_settings_first", true);
            SharedPrefsHelper.putBoolean(context, "ap_key_settings_enable", enabled);
        }

        // Outside control mode the stored switch alone is not enough; FM_265 consent must also be
        // granted.
        if (CallShowPrefs.getInstance(context).isControlEnabled()) {
            return enabled;
        } else {
            return enabled && ConsentChecker.isGranted(context, "FM_265", PrivacyHelper.getPrivacyFeatures());
        }
    }

    public static ExposedDataWrapper getFeatureConfig(Context context) {
        // Looks up the call_show_feature entry under the g_data_control_function_c group; the
        // shape of the result is set by ExposedDataHelper.
        return ExposedDataHelper.getExposedData(context, "g_data_control_function_c", "call_show_feature");
    }
}
