/*
 * Replacement for the maker's task-manager library: lists the running app processes through
 * ActivityManager, one entry per app with its memory (this app left out), and calls back on the
 * main looper with the memory of the apps that are not whitelisted.
 */
package com.apus.taskmanager.processclear;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import com.elderex.superb.booster.taskmanager.BoostWhiteListStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProcessScanner {
    private final Context context;
    private final Callback callback;

    public ProcessScanner(Context context, Callback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /** The main screen's form of startScan. */
    public void start(boolean all) {
        startScan();
    }

    public void startScan() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<ProcessRunningInfo> apps;
                try {
                    apps = scan();
                } catch (Exception e) {
                    callback.onScanFailed(String.valueOf(e));
                    return;
                }
                long memory = 0;
                List<String> whitelist = BoostWhiteListStore.getWhiteList(context);
                for (ProcessRunningInfo app : apps) {
                    memory += whitelist.contains(app.packageName) ? 0 : app.memorySize;
                }
                callback.onScanCompleted(memory, apps);
                callback.onScanFinished(memory, apps.size(), apps);
            }
        });
    }

    private List<ProcessRunningInfo> scan() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        Map<String, ProcessRunningInfo> apps = new LinkedHashMap<>();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : processes == null
                ? new ArrayList<ActivityManager.RunningAppProcessInfo>() : processes) {
            String pkg = process.pkgList != null && process.pkgList.length > 0 ? process.pkgList[0] : process.processName;
            if (pkg == null || pkg.equals(context.getPackageName())) {
                continue;
            }
            ProcessRunningInfo app = apps.get(pkg);
            if (app == null) {
                app = new ProcessRunningInfo();
                app.packageName = pkg;
                app.importance = process.importance;
                try {
                    app.systemApp = (pm.getApplicationInfo(pkg, 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                } catch (PackageManager.NameNotFoundException notAnApp) {
                    app.systemApp = true;
                }
                apps.put(pkg, app);
            }
            app.importance = Math.min(app.importance, process.importance);
            app.memorySize += pss(am, process.pid);
            app.memory = (int) app.memorySize;
        }
        return new ArrayList<>(apps.values());
    }

    private static long pss(ActivityManager am, int pid) {
        try {
            Debug.MemoryInfo[] info = am.getProcessMemoryInfo(new int[]{pid});
            return info != null && info.length > 0 && info[0] != null ? info[0].getTotalPss() : 0;
        } catch (RuntimeException unavailable) {
            return 0;
        }
    }

    public interface Callback {
        default void onScanCompleted(long memory, List<ProcessRunningInfo> processes) {
        }

        default void onScanFailed(String reason) {
        }

        default void onScanFinished(long cleanSize, int totalProcessCount, List<ProcessRunningInfo> processes) {
        }
    }
}
