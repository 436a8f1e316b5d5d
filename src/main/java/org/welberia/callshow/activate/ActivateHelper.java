/*
 * Provides two checks for CallShowManager.startProtectService: whether the activation delay since
 * first use has passed, and whether another package is already running a CallShowProtectService.
 */
package org.welberia.callshow.activate;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import org.welberia.callshow.CallShowManager;
import org.welberia.callshow.prefs.CallShowPrefs;
import org.welberia.callshow.module.SharedPrefsHelper;

import java.util.List;

/**
 * 激活策略帮助类
 */
public final class ActivateHelper {

    /**
     * 检测其他应用的CallShowProtectService是否存活。
     */
    public static boolean isServiceRunning(Context context) {
        // With an empty own package name every package would look foreign, so the check returns
        // false until CallShowManager fills the name.
        if (context == null || TextUtils.isEmpty(CallShowManager.packageName)) {
            return false;
        }
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> serviceInfos = manager.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo info : serviceInfos) {
                String pkg = info.service.getPackageName();
                // Services from this package are skipped; only another package's service whose
                // class name contains the full class string counts.
                if (!CallShowManager.packageName.equals(pkg)) {
                    String className = info.service.getClassName();
                    if (className.contains("org.welberia.callshow.module.CallShowProtectService")) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            // Any failure while listing running services is treated as not running.
            return false;
        }
    }


    public static boolean isActivationDue(Context context) {
        long firstActive = SharedPrefsHelper.getLong(context, "first_active_time");
        // The first call records the current time and reports not due, so the delay is measured
        // from that call.
        if (firstActive == 0) {
            SharedPrefsHelper.putLong(context, "first_active_time", System.currentTimeMillis());
            return false;
        }

        long now = System.currentTimeMillis();
        CallShowPrefs callShowPrefs = CallShowPrefs.getInstance(context);
        int localHours = callShowPrefs.getInt("limit.no.disturb.h", 24);
        int hours = callShowPrefs.remoteConfig.getInt(callShowPrefs.context, "DHxy7vp", localHours);
        // Remote DHxy7vp overrides local limit.no.disturb.h; a negative value falls back to 24,
        // while 0 makes any later call due.
        if (hours < 0) {
            hours = 24;
        }

        long diff = now - firstActive;
        // HOUR_IN_MILLIS is a long, so the product is computed in long; 24 hours gives 86,400,000
        // ms, and the result is due only when strictly more time than that has elapsed.
        long limitMillis = hours * DateUtils.HOUR_IN_MILLIS;

        return diff > limitMillis;
    }
}
