/*
 * Base screen for the whitelist lists. onCreate finds the shared views, hands them to the
 * subclass's init hooks, binds a WhiteListAdapter over whiteList and starts a load. The load runs
 * the subclass's queryItems on a pool thread through WhiteListLoadTask, whose onPostExecute fills
 * whiteList and the adapter, switches between the loading, empty and summary views and reports the
 * count through onCountChanged. Clicks on back, the right button and the perform button share one
 * busy flag, which a Handler clears 400 ms after the last handled click.
 */
package com.elderex.superb.booster.whitelist;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvavik.plus.process.ProcessBaseActivity;
import com.elderex.superb.booster.R;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsWhiteListActivity extends ProcessBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, WhiteListActions {
    public WhiteListAdapter adapter;
    /**
     * True while a click is being handled and until the delayed message from scheduleUnlock
     * arrives; clicks that find it set are dropped.
     */
    public boolean busy;
    protected ListView listView;
    protected View loadingView;
    protected WhiteListLoadTask loadTask;
    /**
     * Created while the activity is constructed on the UI thread, so message 0 clears busy on the
     * same thread that reads it in onClick.
     */
    public Handler messageHandler = new Handler() {
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    AbsWhiteListActivity.this.busy = false;
                    return;
                default:
                    return;
            }
        }
    };
    protected TextView performButton;
    protected TextView emptyView;
    protected TextView titleView;
    protected TextView summaryView;
    /**
     * This list is given to the adapter at construction; onPostExecute refills or empties both this
     * list and the adapter's own items list.
     */
    public List<WhiteListItem> whiteList = new ArrayList<>();

    /**
     * doInBackground only calls queryItems on a pool thread, so a subclass's queryItems must not
     * touch views.
     */
    final class WhiteListLoadTask extends AsyncTask<Void, Void, List<WhiteListItem>> {
        WhiteListLoadTask() {
        }

        protected final List<WhiteListItem> doInBackground(Void... params) {
            return AbsWhiteListActivity.this.queryItems();
        }

        protected final void onPostExecute(List<WhiteListItem> list) {
            super.onPostExecute(list);
            // A null, empty or cancelled result empties the list, shows the empty view and reports
            // a count of 0. The list is emptied first, because its empty view is the loading view.
            if (list == null || list.isEmpty() || isCancelled()) {
                AbsWhiteListActivity.this.whiteList.clear();
                AbsWhiteListActivity.this.adapter.items.clear();
                AbsWhiteListActivity.this.adapter.notifyDataSetChanged();
                AbsWhiteListActivity.this.loadingView.setVisibility(View.GONE);
                AbsWhiteListActivity.this.emptyView.setVisibility(View.VISIBLE);
                AbsWhiteListActivity.this.summaryView.setVisibility(View.INVISIBLE);
                AbsWhiteListActivity.this.onCountChanged(0);
                return;
            }
            AbsWhiteListActivity.this.whiteList.clear();
            AbsWhiteListActivity.this.whiteList.addAll(list);
            AbsWhiteListActivity.this.adapter.items.clear();
            AbsWhiteListActivity.this.adapter.items.addAll(list);
            AbsWhiteListActivity.this.adapter.notifyDataSetChanged();
            AbsWhiteListActivity.this.loadingView.setVisibility(View.GONE);
            AbsWhiteListActivity.this.emptyView.setVisibility(View.GONE);
            AbsWhiteListActivity.this.summaryView.setVisibility(View.VISIBLE);
            // The button bar is shown once a load returns items; the empty branch above leaves its
            // visibility as it is.
            AbsWhiteListActivity.this.findViewById(R.id.btn_layout).setVisibility(View.VISIBLE);
            AbsWhiteListActivity.this.onCountChanged(list.size());
        }
    }

    /**
     * Runs on a background thread from doInBackground; a null result is treated like an empty
     * list.
     */
    public abstract List<WhiteListItem> queryItems();

    /**
     * Called on the UI thread after each completed load with the number of items shown, or 0 for a
     * null or empty result; does nothing by default.
     */
    public void onCountChanged(int count) {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whitelist_view);
        this.listView = (ListView) findViewById(R.id.listView_white);
        this.loadingView = findViewById(R.id.loading_view);
        this.emptyView = (TextView) findViewById(R.id.empty_view);
        this.summaryView = (TextView) findViewById(R.id.white_list_summary);
        this.titleView = (TextView) findViewById(R.id.title);
        this.performButton = (TextView) findViewById(R.id.btn_perform);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.right_btn).setOnClickListener(this);
        this.performButton.setOnClickListener(this);
        ImageView image = (ImageView) findViewById(R.id.right_btn_image);
        initTitle(this.titleView);
        initPerformButton(this.performButton);
        initEmptyView(this.emptyView);
        initSummary(this.summaryView);
        initRightButton(image);
        // Perform starts disabled because nothing is selected yet; a subclass may enable it after
        // super.onCreate returns.
        setPerformEnabled(false);
        this.adapter = new WhiteListAdapter(getApplicationContext(), this.whiteList);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        // The loading view doubles as the list's empty view, so it shows whenever the list has no
        // items, including during the first load.
        this.listView.setEmptyView(this.loadingView);
        // Called last, so all views and the adapter exist before onPostExecute can use them.
        loadItems();
    }

    public final void setPerformEnabled(boolean enabled) {
        this.performButton.setEnabled(enabled);
    }

    /**
     * Each action sets busy before its handler and schedules the unlock after it, so a double tap
     * within 400 ms runs the handler only once.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                if (!this.busy) {
                    this.busy = true;
                    onBackClick();
                    scheduleUnlock();
                    return;
                }
                return;
            case R.id.right_btn:
                if (!this.busy) {
                    this.busy = true;
                    onRightButtonClick();
                    scheduleUnlock();
                    return;
                }
                return;
            case R.id.btn_perform:
                if (!this.busy) {
                    this.busy = true;
                    onPerformClick();
                    scheduleUnlock();
                    return;
                }
                return;
            default:
                return;
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Only a running task is cancelled; a cancelled AsyncTask delivers to onCancelled instead
        // of onPostExecute, so views are not updated after destruction.
        if (this.loadTask != null && this.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.loadTask.cancel(true);
        }
    }

    public final void loadItems() {
        // A running earlier load is cancelled so its result cannot replace the newer one; a new
        // task is built on each call because an AsyncTask instance can execute only once.
        if (this.loadTask != null && this.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.loadTask.cancel(true);
        }
        this.loadTask = new WhiteListLoadTask();
        this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Any pending unlock is removed first, so repeated calls push the unlock out; calls at 0 ms
     * and 300 ms clear busy at 700 ms, not 400 ms.
     */
    public final void scheduleUnlock() {
        this.messageHandler.removeMessages(0);
        this.messageHandler.sendMessageDelayed(this.messageHandler.obtainMessage(0), 400);
    }
}
