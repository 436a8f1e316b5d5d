/*
 * Runs on a pool thread after a scan to stop the scanned processes. It skips whitelisted packages,
 * sends system processes to forceStop and the rest to killWithCleaner, and adds their memory to
 * the activity's pendingFreedMemory. Finally it updates the boost state and asks processKiller to
 * bring com.android.settings to the front.
 */
package com.valtaza.ads.notifyclean;

import android.app.ActivityManager;

import com.apus.taskmanager.processclear.ProcessRunningInfo;
import com.ultron.rv3.api.CleanManager;
import com.ultron.rv3.model.Cleaner;

import java.util.ArrayList;
import java.util.List;

final class ProcessCleanTask implements Runnable {

    /**
     * Keeps the activity and the scan's list, which are read later on the worker thread.
     */
    ProcessCleanTask(NotifyCleanCardActivity activity, List<ProcessRunningInfo> processes) {
        this.activity = activity;
        this.processes = processes;
    }

    final List<ProcessRunningInfo> processes;
    final NotifyCleanCardActivity activity;

    @Override
    public void run() {
        Cleaner cleaner = CleanManager.getCleaner(activity.appContext);
        List<String> skipped = new ArrayList<String>();
        List<String> killed = new ArrayList<String>();
        // Whitelisted package names stay out of both lists and out of the memory total.
        List<String> whitelist = com.elderex.superb.booster.taskmanager.BoostWhiteListStore.getWhiteList(activity.appContext);
        String pkgName;
        for (ProcessRunningInfo info : processes) {
            // Null entries are skipped.
            if (info != null) {
                pkgName = info.packageName;
                if (!whitelist.contains(pkgName)) {
                    if (info.isSystemProcess()) {
                        skipped.add(pkgName);
                    } else {
                        killed.add(pkgName);
                    }
                    // Only non-system processes with importance at or below IMPORTANCE_SERVICE
                    // add to pendingFreedMemory.
                    if (!info.isSystemProcess() && info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                        activity.pendingFreedMemory += info.memorySize;
                    }
                }
            }
        }
        // An enabled cleaner resets pendingFreedMemory to 0, discarding the total just added.
        if (CleanManager.isCleanerEnabled(activity.appContext, cleaner)) {
            activity.pendingFreedMemory = 0;
        }
        com.turbo.global.utils.BoostTimeUtils.updateBoostState(activity.appContext, -1f);
        activity.processKiller.forceStop(skipped);
        activity.processKiller.killWithCleaner(killed, cleaner);
        activity.processKiller.bringToFront("com.android.settings");
    }
}
