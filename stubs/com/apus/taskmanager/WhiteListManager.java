/* Stand-in for the task-manager library's whitelist: the same bwlist rows as the app's BoostWhiteListStore. */
package com.apus.taskmanager;

import android.content.Context;

import com.elderex.superb.booster.taskmanager.BoostWhiteListStore;

public final class WhiteListManager {
    public static void addToWhiteList(Context context, String packageName, int type) {
        BoostWhiteListStore.addPackage(context, packageName, type);
    }

    public static void removeFromWhiteList(Context context, String packageName) {
        BoostWhiteListStore.removePackage(context, packageName);
    }

    public static int getWhiteListCount(Context context) {
        return BoostWhiteListStore.getWhiteList(context).size();
    }
}
