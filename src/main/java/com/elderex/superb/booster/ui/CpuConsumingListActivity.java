/*
 * Lists packages that CpuUsageMonitor reports as high-CPU and lets the user uninstall them. It
 * builds on AbsWhiteListActivity: queryItems supplies the rows, all checked at first, and
 * onCountChanged seeds selectedCount. onItemClick keeps that count in step with the checked flags,
 * enabling the perform button only while it is above zero. onPerformClick launches an uninstall
 * screen for every still-checked package and then closes.
 */
package com.elderex.superb.booster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.launcher.cpu.CpuUsageMonitor;
import com.lanvavik.launcher.stats.StatReporter;
import com.elderex.superb.booster.R;
import com.elderex.superb.booster.monitor.UninstallIntents;
import com.elderex.superb.booster.whitelist.AbsWhiteListActivity;
import com.elderex.superb.booster.whitelist.WhiteListItem;

import java.util.ArrayList;
import java.util.List;

public class CpuConsumingListActivity extends AbsWhiteListActivity {
    /**
     * Collects the name of each checked package as onPerformClick launches its uninstall.
     */
    private ArrayList<String> selectedPackages = new ArrayList<>();
    /**
     * Must match the number of checked rows, since it alone decides whether the perform button is
     * enabled.
     */
    private int selectedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPerformEnabled(true);
    }

    @Override
    public void initTitle(TextView tvTitle) {
        tvTitle.setText(getString(R.string.title_cpu_consumer));
    }

    @Override
    public void initPerformButton(TextView tvConfirm) {
        tvConfirm.setText(getString(R.string.btn_uninstall));
    }

    @Override
    public void initEmptyView(TextView tvEmptyText) {
        tvEmptyText.setText(getString(R.string.title_no_cpu_consumer));
    }

    @Override
    public void initSummary(TextView tvSummary) {
        tvSummary.setText(getString(R.string.title_cpu_consumer_summary));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // busy is set here and scheduleUnlock is called at the end; taps that arrive while busy is
        // still true are dropped.
        if (!busy) {
            busy = true;
            WhiteListItem item = whiteList.get(position);
            if (item != null) {
                // Toggles one row. With 3 rows all checked, a tap unchecks one and drops the count
                // to 2.
                if (item.checked) {
                    --selectedCount;
                    item.checked = false;
                } else {
                    ++selectedCount;
                    item.checked = true;
                }
                adapter.notifyDataSetChanged();
            }
            setPerformEnabled(selectedCount > 0);
            // The right button is hidden while anything is selected and shown when nothing is.
            if (selectedCount > 0) {
                setRightButtonVisibility(View.INVISIBLE);
            } else {
                setRightButtonVisibility(View.VISIBLE);
            }

            scheduleUnlock();
        }
    }

    private void setRightButtonVisibility(int visibilityState) {
        View rightButton = findViewById(R.id.right_btn);
        rightButton.setVisibility(visibilityState);
    }

    @Override
    public void initRightButton(ImageView ivRightButton) {
        ivRightButton.setVisibility(View.GONE);
        ivRightButton.setImageResource(R.drawable.icon_nosource);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onPerformClick() {
        // The monitor is refreshed both before and after the uninstall launches.
        CpuUsageMonitor.refresh();
        if (whiteList != null && whiteList.size() > 0) {
            int length = whiteList.size();
            for (int i = 0; i < length; i++) {
                WhiteListItem item = whiteList.get(i);
                if (item.checked) {
                    selectedPackages.add(item.packageName);
                    Intent uninstallIntent = UninstallIntents.create(item.packageName);
                    // NEW_TASK and NO_HISTORY start each uninstall screen outside this task and
                    // keep it out of the back stack and recents.
                    uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                            | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                            | Intent.FLAG_ACTIVITY_NO_USER_ACTION
                            | Intent.FLAG_ACTIVITY_NO_ANIMATION);

                    // A failed launch is skipped, so the loop still reaches the remaining checked
                    // packages.
                    try {
                        StatReporter.reportEventCount(10141, 1);

                        startActivity(uninstallIntent);
                    } catch (Exception e) {
                        // Do nothings
                    }
                }
            }
        }
        CpuUsageMonitor.refresh();
        finish();
    }

    @Override
    public void onRightButtonClick() {
        // unused
    }

    @Override
    public List<WhiteListItem> queryItems() {
        List<WhiteListItem> items = new ArrayList<>();
        List<String> high = CpuUsageMonitor.getHighCpuPackages();
        if (high != null && high.size() > 0) {
            int length = high.size();
            for (int i = 0; i < length; i++) {
                WhiteListItem item = new WhiteListItem();
                item.packageName = high.get(i);
                // Every row starts checked, which matches onCountChanged setting selectedCount to
                // the full count.
                item.checked = true;
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public void onCountChanged(int count) {
        // Every loaded item starts out selected.
        selectedCount = count;
        // An empty list leaves the perform button disabled.
        setPerformEnabled(count > 0);
    }

    @Override
    public void finish() {
        super.finish();
    }

}
