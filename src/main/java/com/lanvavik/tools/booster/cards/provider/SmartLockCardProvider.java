/*
 * Builds the smart-lock card only while the locker is off; otherwise it returns null. Tapping
 * either the card or its button opens the guide activity by class name.
 */
package com.lanvavik.tools.booster.cards.provider;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elderex.superb.booster.R;
import com.lanvavik.tools.booster.cards.provider.model.SmartLockCardData;

import org.galvalor.sdk.utils.LockerState;

/**
 * The smart-lock card, while the locker is off; a tap opens the smart lock guide.
 */
public class SmartLockCardProvider {
    public static SmartLockCardData load(final Context context) {
        if (LockerState.isEnabled(context)) {
            return null;
        }
        SmartLockCardData data = new SmartLockCardData();
        data.title = context.getString(R.string.result_smart_lock_title);
        data.summary = context.getString(R.string.result_smart_lock_summary);
        data.actionText = context.getString(R.string.result_smart_lock_action);
        // A single listener serves both the whole card and its button, so the two taps act the
        // same.
        data.clickListener = data.buttonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an
                    // Activity. If the start throws, for example because the activity cannot be
                    // found, the exception is swallowed and the tap does nothing.
                    context.startActivity(new Intent().setClassName(context,
                            "com.elderex.superb.booster.smartlock.SmartLockGuideActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Exception e) {
                }
            }
        };
        return data;
    }
}
