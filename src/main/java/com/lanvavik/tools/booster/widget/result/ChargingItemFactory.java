/*
 * Fills a ChargingItem's texts and icon from resources, unless the locker config reports the
 * locker already enabled.
 */
package com.lanvavik.tools.booster.widget.result;

import android.content.Context;

import com.elderex.superb.booster.R;
import com.lanvavik.tools.booster.widget.result.item.ChargingItem;

import org.galvalor.sdk.config.LockerConfig;

/**
 * Builds the charging-locker card, which is offered only while the locker is off.
 */
public class ChargingItemFactory {
    /** Null when the charging locker is already on. */
    public static ChargingItem create(Context context) {
        if (LockerConfig.getInstance(context).isEnabled()) {
            // Callers must handle null, which means there is no card to add.
            return null;
        }
        ChargingItem item = new ChargingItem();
        item.title = context.getString(R.string.main_charging_title);
        item.summary = context.getString(R.string.main_charging_summary);
        item.buttonText = context.getString(R.string.main_charging_button);
        item.iconRes = R.drawable.main_charging;
        // Click listeners are left null for the caller to set; showButton keeps its default of
        // true.
        return item;
    }
}
