/*
 * Keeps one holder per placement id in a map owned by a process-wide singleton. put replaces any
 * earlier holder for the id. get hands a holder out only while its ad is live and removes it
 * otherwise. Both methods synchronize on the instance, so all threads share one consistent map.
 */
package org.galvalor.stark.interstitial.comb.cache;

import java.util.HashMap;
import java.util.Map;

import org.galvalor.stark.interstitial.comb.InterstitialHolder;

/**
 * The last loaded holder of each placement.
 */
public final class HolderCache {
    private static final HolderCache INSTANCE = new HolderCache();
    private final Map<String, InterstitialHolder> holders = new HashMap<>();

    public static HolderCache getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the placement's holder while its ad is neither expired nor destroyed; a spent holder
     * is dropped and null returned.
     */
    public synchronized InterstitialHolder get(String placementId) {
        InterstitialHolder holder = holders.get(placementId);
        if (holder == null) {
            return null;
        }
        // A holder with a native ad is judged by that ad alone. Without one, it counts as
        // destroyed when its interstitial is missing or flagged destroyed.
        boolean destroyed = holder.nativeAd != null ? holder.nativeAd.isDestroyed()
                : holder.interstitial == null || holder.interstitial.destroyed;
        if (destroyed || holder.isExpired()) {
            holders.remove(placementId);
            return null;
        }
        return holder;
    }

    public synchronized void put(String placementId, InterstitialHolder holder) {
        holders.put(placementId, holder);
    }
}
