/*
 * Runs the white-list lookup off the main thread: execute receives one process list,
 * doInBackground sets each entry's status in place and returns that same list, and onPostExecute
 * hands it to the callback on the main thread. The store is read once per run.
 */
package com.lanvavik.tools.booster.whitelist;

import android.content.Context;
import android.os.AsyncTask;

import com.apus.taskmanager.processclear.ProcessRunningInfo;
import com.elderex.superb.booster.taskmanager.BoostWhiteListStore;

import java.util.List;

/**
 * Marks scanned apps against the user's white list in the background: 103 (kept) for the ones on
 * it, 101 (to clean) for the others. The marked list arrives in Callback.onFiltered.
 */
public class WhiteListFilterTask extends AsyncTask<List<ProcessRunningInfo>, Void, List<ProcessRunningInfo>> {
    private final Context context;
    private final Callback callback;

    public WhiteListFilterTask(Context context, Callback callback) {
        // Only the application context is kept, so a running task does not hold on to a screen.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    protected List<ProcessRunningInfo> doInBackground(List<ProcessRunningInfo>... lists) {
        // Only the first list passed to execute is used.
        List<ProcessRunningInfo> processes = lists[0];
        List<String> whiteList = BoostWhiteListStore.getWhiteList(context);
        for (ProcessRunningInfo info : processes) {
            // Matching is by exact package name; an entry whose packageName is not in the list
            // gets 101.
            info.status = whiteList.contains(info.packageName) ? 103 : 101;
        }
        return processes;
    }

    @Override
    protected void onPostExecute(List<ProcessRunningInfo> result) {
        // Runs on the main thread; if the task is cancelled, onPostExecute does not run and the
        // callback is never told.
        callback.onFiltered(result);
    }

    public interface Callback {
        void onFiltered(List<ProcessRunningInfo> result);
    }
}
