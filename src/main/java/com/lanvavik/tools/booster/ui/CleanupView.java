/*
 * An overlay for the cleaning step, added to the Activity's content view. start copies the list
 * and calls step for index 0 at once. Each step shows one app, stops it, advances the progress bar
 * and posts the next step STEP_MILLIS later on the main handler; past the end it reports to the
 * callback. dismiss removes pending steps, so after it the callback never fires. The context must
 * be an Activity, because start casts it.
 */
package com.lanvavik.tools.booster.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.apus.taskmanager.processclear.ProcessRunningInfo;
import com.elderex.superb.booster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The overlay of a boost: it covers the screen and stops the given apps one after the other
 * (ActivityManager.killBackgroundProcesses), showing each app and the progress. When all are done,
 * Callback.onCleanFinished runs on the main thread.
 */
public class CleanupView {
    /**
     * The delay between two apps. For example, 3 apps run at 0, 150 and 300 ms, and the callback
     * fires at about 450 ms.
     */
    static final long STEP_MILLIS = 150;
    private final Context context;
    private final Callback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View root;
    /**
     * True from start until the last step, or until dismiss; handleBackPressed reports it.
     */
    private boolean cleaning;
    /**
     * Starts true, and turns false if stopping any single app throws; later apps are still
     * stopped.
     */
    private boolean success;

    public CleanupView(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** Stops toClean; displayed is the whole list on screen, whose size the overlay shows. */
    public void start(List<ProcessRunningInfo> toClean, List<ProcessRunningInfo> displayed) {
        ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        root = LayoutInflater.from(context).inflate(R.layout.cleanup_view, content, false);
        content.addView(root);
        // A copy, so that changes the caller makes to its list cannot shift the steps mid-run.
        final List<ProcessRunningInfo> apps = new ArrayList<>(toClean);
        ((ProgressBar) root.findViewById(R.id.cleanup_progress)).setMax(Math.max(1, apps.size()));
        ((TextView) root.findViewById(R.id.cleanup_title)).setText(
                context.getString(R.string.main_cleanup_title, apps.size(), displayed.size()));
        cleaning = true;
        success = true;
        // With an empty list, this first call finishes at once and reports success true.
        step(apps, 0);
    }

    private void step(final List<ProcessRunningInfo> apps, final int index) {
        // The end check comes before any view work, so an empty list never touches the icon or
        // label views.
        if (index >= apps.size()) {
            cleaning = false;
            callback.onCleanFinished(success, this);
            return;
        }
        ProcessRunningInfo info = apps.get(index);
        // A null icon leaves the previous app's icon on screen; a null label falls back to the
        // package name.
        if (info.icon != null) {
            ((ImageView) root.findViewById(R.id.cleanup_icon)).setImageDrawable(info.icon);
        }
        ((TextView) root.findViewById(R.id.cleanup_app)).setText(info.label != null ? info.label : info.packageName);
        try {
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(info.packageName);
        } catch (RuntimeException e) {
            // A RuntimeException, such as a SecurityException, marks the run failed but does not
            // stop the loop.
            success = false;
        }
        ((ProgressBar) root.findViewById(R.id.cleanup_progress)).setProgress(index + 1);
        // Each step schedules the next one, so at most one step is ever pending, and
        // removeCallbacksAndMessages in dismiss cancels it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                step(apps, index + 1);
            }
        }, STEP_MILLIS);
    }

    public boolean isShown() {
        // Counts as shown only while the overlay is still attached to a parent, so it is false
        // before start and after dismiss.
        return root != null && root.getParent() != null;
    }

    /** Back is kept from the screen while the apps are being stopped. */
    public boolean handleBackPressed() {
        // True means the back press should be consumed; after the last step or a dismiss it
        // returns false.
        return cleaning;
    }

    /** Takes the overlay away once the result has been shown. */
    public void finishClean() {
        dismiss();
    }

    /** Takes the overlay away at once; apps not yet stopped are left running. */
    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        cleaning = false;
        // The parent check makes a second dismiss do nothing.
        if (isShown()) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }

    public interface Callback {
        void onCleanFinished(boolean success, CleanupView view);
    }
}
