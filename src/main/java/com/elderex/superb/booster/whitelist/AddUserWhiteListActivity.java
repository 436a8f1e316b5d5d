/*
 * Lists installed apps that can be added to the boost whitelist and adds the ones the user ticks.
 * queryItems builds the list from installed packages. It leaves out packages already whitelisted
 * or in the stored "group" list, and system apps whose running process also hosts other packages;
 * user apps are listed before system apps. Each tap toggles an item's checked flag and updates a
 * selection count that drives the perform button and the summary. onPerformClick writes each
 * checked package to BoostWhiteListStore and returns the packages to the caller under "AddedList".
 */
package com.elderex.superb.booster.whitelist;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.tools.booster.util.FileSizeFormatter;
import com.lanvavik.tools.booster.utils.PackageUtils;
import com.elderex.superb.booster.R;
import com.elderex.superb.booster.taskmanager.BoostWhiteListStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.interlaken.common.utils.ServiceUtils;

public class AddUserWhiteListActivity extends AbsWhiteListActivity {
    /**
     * Set after super.onCreate has already started the load, so the background queryItems may run
     * first and fetches the service itself when this is still null.
     */
    private ActivityManager activityManager;
    private ArrayList<String> addedPackages = new ArrayList<String>();
    /**
     * Number of checked items, moved by one on each tap; the perform button is enabled only while
     * it is above zero.
     */
    private int selectedCount;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activityManager = (ActivityManager) ServiceUtils.getSystemService(getApplicationContext(), Context.ACTIVITY_SERVICE);
    }

    public final void initTitle(TextView textView) {
        textView.setText(getString(R.string.boost_add_white_list_title));
    }

    public final void initPerformButton(TextView textView) {
        textView.setText(getString(R.string.boost_button_add));
    }

    public final void initEmptyView(TextView textView) {
        textView.setText(getString(R.string.boost_empty_add_white_list));
    }

    public final void initSummary(TextView textView) {
        textView.setText(getString(R.string.boost_white_list_summary));
    }

    public final void initRightButton(ImageView rightButton) {
        // Hides the whole right button, not just the passed image, so this screen offers no
        // right-button action.
        findViewById(R.id.right_btn).setVisibility(View.INVISIBLE);
    }

    public final void onRightButtonClick() {
    }

    public final void onBackClick() {
        finish();
    }

    public final void onPerformClick() {
        // Stores each checked item in list order with its own addPackage call; three checked apps
        // give three calls and a toast showing 3.
        int cnt = 0;
        if (this.whiteList != null && this.whiteList.size() > 0) {
            int size = this.whiteList.size();
            for (int i = 0; i < size; i++) {
                WhiteListItem whiteApp = this.whiteList.get(i);
                if (whiteApp.checked) {
                    this.addedPackages.add(whiteApp.packageName);
                    cnt++;
                    BoostWhiteListStore.addPackage(getApplicationContext(), whiteApp.packageName);
                }
            }
        }
        if (cnt > 0) {
            FileSizeFormatter.showToast(getApplicationContext(), String.format(Locale.US, getString(R.string.boost_add_white_list_toast), String.valueOf(cnt)));
        }
        Intent resultIntent = new Intent();
        if (this.addedPackages != null && this.addedPackages.size() > 0) {
            resultIntent.putStringArrayListExtra("AddedList", this.addedPackages);
        }
        // RESULT_OK is returned even when nothing was checked; then the intent has no
        // "AddedList" extra.
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * whiteList and the adapter's items are refilled together in the same order, so the clicked
     * position indexes the same item in whiteList.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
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
        if (this.selectedCount > 0) {
            // The selection text is a format pattern filled with the count, so two selected items
            // put "2" into it; at zero the plain summary returns.
            this.summaryView.setText(String.format(Locale.US, getString(R.string.boost_list_summary_selection), String.valueOf(this.selectedCount)));
        } else {
            this.summaryView.setText(getString(R.string.boost_white_list_summary));
        }
    }

    /**
     * Linear scan that expects a non-null list; listContainsNullSafe below treats a null list as
     * not containing the package.
     */
    private static boolean listContains(List<String> packages, String targetPackage) {
        boolean contains = false;
        int size = packages.size();
        for (int i = 0; i < size; i++) {
            if (targetPackage.equals(packages.get(i))) {
                contains = true;
                return contains;
            }
        }
        return contains;
    }

    private static boolean listContainsNullSafe(List<String> packages, String targetPackage) {
        boolean contains = false;
        if (packages != null) {
            int size = packages.size();
            for (int i = 0; i < size; i++) {
                if (targetPackage.equals(packages.get(i))) {
                    contains = true;
                    return contains;
                }
            }
        }
        return contains;
    }

    /**
     * Tests the FLAG_SYSTEM bit of the package's application flags.
     */
    private static boolean isSystemApp(PackageInfo pInfo) {
        if ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            return true;
        }
        return false;
    }

    /**
     * FLAG_UPDATED_SYSTEM_APP marks a system app that has been updated; either flag puts the app
     * in the system group.
     */
    private static boolean isUpdatedSystemApp(PackageInfo pInfo) {
        if ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
            return true;
        }
        return false;
    }

    public final List<WhiteListItem> queryItems() {
        List<WhiteListItem> userApps = new ArrayList<>();
        List<WhiteListItem> systemApps = new ArrayList<>();
        List<PackageInfo> installedPackages = PackageUtils.getInstalledPackages(getApplicationContext());
        List<String> whitePackages = BoostWhiteListStore.getWhiteList(getApplicationContext());
        if (this.activityManager == null) {
            this.activityManager = (ActivityManager) ServiceUtils.getSystemService(getApplicationContext(), Context.ACTIVITY_SERVICE);
        }
        List<RunningAppProcessInfo> runningProcesses = this.activityManager.getRunningAppProcesses();
        // Only the "group" entry of the stored package groups is used; it may be null, so it is
        // checked with listContainsNullSafe.
        List<String> groupPackages = (List) BoostWhiteListStore.getPackageGroups(getApplicationContext()).get("group");
        if (installedPackages != null && installedPackages.size() > 0) {
            int size = installedPackages.size();
            for (int i = 0; i < size; i++) {
                PackageInfo pkg = installedPackages.get(i);
                // For example, a system app that shares a running process with two other packages
                // gets 3 and is skipped, while one that is not running gets 1 and is offered.
                int processCount = countProcesses(runningProcesses, pkg.packageName);
                // System apps are only offered when their process hosts no other package
                if ((!isSystemApp(pkg) && !isUpdatedSystemApp(pkg) || processCount <= 1)
                        && !listContains(whitePackages, pkg.packageName) && !listContainsNullSafe(groupPackages, pkg.packageName)) {
                    WhiteListItem app = new WhiteListItem();
                    app.packageName = pkg.packageName;
                    app.checked = false;
                    if (isSystemApp(pkg) || isUpdatedSystemApp(pkg)) {
                        systemApps.add(app);
                    } else {
                        userApps.add(app);
                    }
                }
            }
        }
        // User apps come first, then system apps, each in the order PackageUtils returned them.
        List<WhiteListItem> items = new ArrayList<>();
        items.addAll(userApps);
        items.addAll(systemApps);
        return items;
    }

    // Number of packages in the running process that hosts the given package, or 1 if none does
    private static int countProcesses(List<RunningAppProcessInfo> processes, String pkgName) {
        int size = processes.size();
        for (int i = 0; i < size; i++) {
            RunningAppProcessInfo process = processes.get(i);
            if (process != null) {
                for (String pkg : process.pkgList) {
                    if (pkg.equals(pkgName)) {
                        return process.pkgList.length;
                    }
                }
            }
        }
        return 1;
    }
}
