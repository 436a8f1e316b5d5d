/*
 * Builds the usage-access request card from string resources. When access is already granted it
 * returns null, and callers must skip such a null.
 */
package com.lanvavik.tools.booster.cards.provider;

import android.content.Context;

import com.elderex.superb.booster.R;
import com.lanvavik.tools.booster.cards.provider.model.PermissionCardData;

import org.welberia.appexit.permission.UsageAccess;

/**
 * The card that asks for usage access; null once access is granted.
 */
public class PermissionCardProvider {
    public static PermissionCardData load(Context context) {
        if (UsageAccess.isGranted(context)) {
            return null;
        }
        PermissionCardData data = new PermissionCardData();
        data.title = context.getString(R.string.result_permission_title);
        data.summary = context.getString(R.string.result_permission_summary);
        data.actionText = context.getString(R.string.result_permission_action);
        return data;
    }
}
