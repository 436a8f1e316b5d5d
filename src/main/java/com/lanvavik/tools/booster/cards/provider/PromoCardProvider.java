/*
 * Always returns the promo card, whatever the state. Its texts come from string resources and its
 * position is the slot the caller passed.
 */
package com.lanvavik.tools.booster.cards.provider;

import android.content.Context;

import com.elderex.superb.booster.R;
import com.lanvavik.tools.booster.cards.provider.model.PromoCardData;

/**
 * The charging-locker promo card.
 */
public class PromoCardProvider {
    public static PromoCardData load(Context context, int position) {
        PromoCardData data = new PromoCardData();
        data.title = context.getString(R.string.result_promo_locker_title);
        data.summary = context.getString(R.string.result_promo_locker_summary);
        data.actionText = context.getString(R.string.result_promo_locker_action);
        data.cardPosition = position;
        return data;
    }
}
