/*
 * Takes native ads one at a time from the shared cache and wraps each in an AdItem, stopping at
 * count or at the first empty poll.
 */
package com.lanvavik.tools.booster.widget.result;

import android.content.Context;

import com.lanvavik.tools.booster.widget.result.item.AdItem;
import com.lanvavik.tools.booster.widget.result.item.ResultItem;
import com.valtaza.ads.loader.NativeAdCache;

import org.galvalor.stark.nativeads.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the ad cards of a result list from the ads waiting in NativeAdCache.
 */
public class AdItemLoader {
    /**
     * Takes up to count ads; style is the card look, which is the same for every style here.
     * Never null: with no ad waiting the list is empty.
     */
    public static List<ResultItem> load(Context context, int count, int style) {
        List<ResultItem> items = new ArrayList<>();
        NativeAdCache cache = NativeAdCache.getInstance(context);
        for (int i = 0; i < count; i++) {
            NativeAd ad = cache.pollAd();
            // A null ad ends the loop, so fewer than count items, or none, can come back; count 0
            // or less returns an empty list at once.
            if (ad == null) {
                break;
            }
            AdItem item = new AdItem();
            // Only the ad is set; the item's click listeners stay null, and the result list binds
            // ad cards through the ad itself.
            item.ad = ad;
            items.add(item);
        }
        return items;
    }
}
