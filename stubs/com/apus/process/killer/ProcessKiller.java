/* Replacement for the maker's process killer: stops apps through ActivityManager. */
package com.apus.process.killer;

import android.app.ActivityManager;
import android.content.Context;

import com.ultron.rv3.model.Cleaner;

import java.util.List;

public class ProcessKiller {
    private final ActivityManager activityManager;

    public ProcessKiller(Context context) {
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public void forceStop(List<String> packages) {
        for (String pkg : packages) {
            activityManager.killBackgroundProcesses(pkg);
        }
    }

    /** The cleaner service, where it runs, stops the apps itself; here each is killed in the background. */
    public void killWithCleaner(List<String> packages, Cleaner cleaner) {
        forceStop(packages);
    }

    /** Moves a running task of the package, if this app can see one, to the front. */
    public void bringToFront(String pkg) {
        try {
            for (ActivityManager.RunningTaskInfo task : activityManager.getRunningTasks(10)) {
                if (task.baseActivity != null && pkg.equals(task.baseActivity.getPackageName())) {
                    activityManager.moveTaskToFront(task.id, 0);
                    return;
                }
            }
        } catch (Exception notAllowed) {
            // no such task visible to this app
        }
    }
}
