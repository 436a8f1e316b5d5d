/*
 * Shows the packages already in the boost whitelist and removes the ones the user ticks, or opens
 * AddUserWhiteListActivity to add more. A mode field picks what the perform button does: delete
 * mode removes checked packages from BoostWhiteListStore and finishes, and add mode opens the add
 * screen. onCountChanged sets add mode when a load returns an empty list. Packages removed here
 * and packages reported back by the add screen are collected and returned from finish under
 * "RecoverList" and "AddedList".
 */
package com.elderex.superb.booster.whitelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elderex.superb.booster.R;
import com.elderex.superb.booster.taskmanager.BoostWhiteListStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UserWhiteListActivity extends AbsWhiteListActivity {
    private ArrayList<String> addedPackages = new ArrayList<String>();
    /**
     * 101 is delete mode and 100 is add mode, as setActionMode sets them; the screen starts in
     * delete mode until a load reports its count.
     */
    private int mode = 101;
    private ArrayList<String> recoveredPackages = new ArrayList<String>();
    private int selectedCount;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overrides the disabled state set by the base onCreate, so the button can be pressed
        // before any selection, as add mode needs.
        setPerformEnabled(true);
    }

    public final void initTitle(TextView textView) {
        textView.setText(getString(R.string.boost_white_list_title));
    }

    public final void initPerformButton(TextView textView) {
        textView.setText(getString(R.string.boost_white_list_del));
    }

    public final void initEmptyView(TextView textView) {
        textView.setText(getString(R.string.boost_empty_white_list));
    }

    public final void initSummary(TextView textView) {
        textView.setText(getString(R.string.boost_white_list_summary_usr));
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
        // Unlike the add screen, taps here go through the busy lock, so a second tap within 400 ms
        // is ignored.
        if (!this.busy) {
            this.busy = true;
            WhiteListItem item = this.whiteList.get(position);
            if (item != null) {
                if (item.checked) {
                    this.selectedCount--;
                    item.checked = false;
                } else {
                    this.selectedCount++;
                    item.checked = true;
                }
                this.adapter.notifyDataSetChanged();
            }
            setPerformEnabled(this.selectedCount > 0);
            updateSummary(this.selectedCount);
            // The add button is hidden while any item is selected and shown again when the count
            // drops back to zero.
            if (this.selectedCount > 0) {
                setRightButtonVisible(View.INVISIBLE);
            } else {
                setRightButtonVisible(View.VISIBLE);
            }
            scheduleUnlock();
        }
    }

    public final void initRightButton(ImageView rightButton) {
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.boost_action_add_btn);
    }

    public final void onRightButtonClick() {
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(new Intent(getApplicationContext(), AddUserWhiteListActivity.class), 1);
    }

    public final void onBackClick() {
        finish();
    }

    public final void onPerformClick() {
        switch (this.mode) {
            case 100:
                onRightButtonClick();
                return;
            case 101:
                // Removes each checked package from the store in list order and records it for the
                // result; the list is not reloaded because the screen finishes right after.
                if (this.whiteList != null && this.whiteList.size() > 0) {
                    int size = this.whiteList.size();
                    for (int i = 0; i < size; i++) {
                        WhiteListItem whiteApp = this.whiteList.get(i);
                        if (whiteApp.checked) {
                            this.recoveredPackages.add(whiteApp.packageName);
                            BoostWhiteListStore.removePackage(getApplicationContext(), whiteApp.packageName);
                        }
                    }
                }
                finish();
                return;
            default:
                return;
        }
    }

    public final List<WhiteListItem> queryItems() {
        List<WhiteListItem> list = new ArrayList<>();
        List<String> whitePackages = BoostWhiteListStore.getWhiteList(getApplicationContext());
        // Builds one unchecked item per stored package, in the store's order.
        if (whitePackages.size() > 0) {
            int size = whitePackages.size();
            for (int i = 0; i < size; i++) {
                WhiteListItem app = new WhiteListItem();
                app.packageName = whitePackages.get(i);
                app.checked = false;
                list.add(app);
            }
        }
        return list;
    }

    /**
     * Every close, whether by back or after a delete, passes through here, so the result is always
     * RESULT_OK and carries whichever of the two lists are non-empty.
     */
    public void finish() {
        Intent resultIntent = new Intent();
        if (!(this.recoveredPackages == null || this.recoveredPackages.isEmpty())) {
            resultIntent.putStringArrayListExtra("RecoverList", this.recoveredPackages);
        }
        if (!(this.addedPackages == null || this.addedPackages.isEmpty())) {
            resultIntent.putStringArrayListExtra("AddedList", this.addedPackages);
        }
        setResult(RESULT_OK, resultIntent);
        super.finish();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads because the add screen may have changed the store; loadItems is asynchronous, so
        // onCountChanged sets the mode again once the load finishes.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadItems();
            if (data != null) {
                ArrayList<String> list = data.getStringArrayListExtra("AddedList");
                if (list != null && !list.isEmpty()) {
                    this.addedPackages.addAll(list);
                }
            }
            if (this.addedPackages.size() > 0) {
                // Switches to delete mode as soon as anything has been added, without waiting for
                // the reload.
                setActionMode(false);
            }
            updateSummary(0);
        }
    }

    private void setRightButtonVisible(int visibility) {
        findViewById(R.id.right_btn).setVisibility(visibility);
    }

    private void updateSummary(int count) {
        if (count > 0) {
            this.summaryView.setText(String.format(Locale.US, getString(R.string.boost_list_summary_selection), String.valueOf(count)));
        } else {
            this.summaryView.setText(getString(R.string.boost_white_list_summary));
        }
    }

    /**
     * Called after each load; an empty whitelist turns the perform button into an add button.
     */
    public final void onCountChanged(int count) {
        if (count == 0) {
            setActionMode(true);
        } else {
            setActionMode(false);
        }
    }

    private void setActionMode(boolean ofAdd) {
        if (ofAdd) {
            this.mode = 100;
            this.performButton.setText(R.string.boost_button_add);
            return;
        }
        this.mode = 101;
        this.performButton.setText(R.string.boost_white_list_del);
        // In delete mode the button stays disabled until an item is selected; add mode leaves it
        // enabled.
        if (this.selectedCount == 0) {
            setPerformEnabled(false);
        }
    }
}
