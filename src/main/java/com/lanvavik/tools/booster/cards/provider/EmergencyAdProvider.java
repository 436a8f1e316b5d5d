/*
 * Builds the emergency ad card from the shared NativeAdCache. Each call takes the next ad, so two
 * calls never get the same ad.
 */
package com.lanvavik.tools.booster.cards.provider;

import android.content.Context;

import com.lanvavik.tools.booster.cards.provider.model.EmergencyAdData;
import com.valtaza.ads.loader.NativeAdCache;

import org.galvalor.stark.nativeads.NativeAd;

/**
 * The emergency ad card: the next ad of the app's ad cache, or null when it holds none.
 */
public class EmergencyAdProvider {
    public static EmergencyAdData load(Context context, int position) {
        NativeAd ad = NativeAdCache.getInstance(context).pollAd();
        if (ad == null) {
            return null;
        }
        EmergencyAdData data = new EmergencyAdData();
        data.nativeAd = ad;
        // The same slot number is used both as the card's type and as its position in the flow.
        data.type = position;
        data.cardPosition = position;
        return data;
    }
}
