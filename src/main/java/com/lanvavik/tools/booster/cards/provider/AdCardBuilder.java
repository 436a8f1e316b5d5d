/*
 * Appends one ad card to the end of the result card list, and does nothing for a null ad.
 */
package com.lanvavik.tools.booster.cards.provider;

import com.lanvavik.tools.booster.cards.provider.model.AdCardData;

import org.galvalor.stark.nativeads.NativeAd;

import java.util.List;

/**
 * Turns a native ad into result-screen ad cards.
 */
public class AdCardBuilder {
    public static void fill(int type, List<AdCardData> cards, NativeAd ad) {
        if (ad == null) {
            return;
        }
        AdCardData data = new AdCardData();
        data.nativeAd = ad;
        data.type = type;
        // The size before the add becomes the card's own index. For example, with 3 cards already
        // in the list, the new card gets cardPosition 3.
        data.cardPosition = cards.size();
        cards.add(data);
    }
}
