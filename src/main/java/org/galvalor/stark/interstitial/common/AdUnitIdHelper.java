/*
 * Rewrites, in place, the source keys of a map from source to timeout.
 */
package org.galvalor.stark.interstitial.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Points the sources of a load at an ad unit.
 */
public final class AdUnitIdHelper {

    /**
     * A source without its own id ("name:") takes the ad unit id and keeps its timeout.
     */
    public static void apply(HashMap<String, Long> sourceTimeouts, String adUnitId) {
        // Iterates over a copy, because adding and removing keys while iterating the live map
        // would throw. For example, {"src:"=3000} with id "X" becomes {"src:X"=3000}, replacing
        // any entry already stored under "src:X".
        for (Map.Entry<String, Long> entry : new ArrayList<>(sourceTimeouts.entrySet())) {
            if (entry.getKey().endsWith(":")) {
                sourceTimeouts.remove(entry.getKey());
                sourceTimeouts.put(entry.getKey() + adUnitId, entry.getValue());
            }
        }
    }
}
