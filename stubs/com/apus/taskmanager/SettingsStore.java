/* Stand-in for the task-manager library's settings: the same store as the app's PrefUtils. */
package com.apus.taskmanager;

import android.content.Context;

import com.elderex.superb.booster.taskmanager.PrefUtils;

public final class SettingsStore {
    public static void putValue(Context context, String key, String value) {
        PrefUtils.putString(context, key, value);
    }
}
