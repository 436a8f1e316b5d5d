/*
 * Stand-in for the interstitial-ad SDK (an ad network client): loads one interstitial through a
 * list of sources. No network is reached: each source reports no fill unless a test handed it an
 * ad with fill().
 */
package org.galvalor.stark.interstitial;

import android.content.Context;

import org.galvalor.stark.interstitial.listener.InterstitialLoadListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class InterstitialSourceLoader {
    static final List<InterstitialAd> FILLS = new ArrayList<>();

    public final InterstitialController controller;

    InterstitialSourceLoader(Builder builder) {
        controller = new InterstitialController(builder.context, new ArrayList<>(builder.sourceTimeouts.keySet()));
    }

    /** A test's own call: the next source that loads delivers this ad. */
    public static void fill(InterstitialAd ad) {
        synchronized (FILLS) {
            FILLS.add(ad);
        }
    }

    public void setListener(InterstitialLoadListener listener) {
        controller.listener = listener;
    }

    public static class Builder {
        final Context context;
        final String placementId;
        /** Each source ("name:id") with its timeout in milliseconds, in order. */
        public LinkedHashMap<String, Long> sourceTimeouts = new LinkedHashMap<>();

        public Builder(Context context, String placementId) {
            this.context = context;
            this.placementId = placementId;
        }

        /** strategy is a comma list of "name:id" sources. */
        public Builder setSourceStrategy(String strategy, long timeoutMillis) {
            sourceTimeouts.clear();
            for (String source : strategy == null ? new String[0] : strategy.split(",")) {
                if (!source.trim().isEmpty()) {
                    sourceTimeouts.put(source.trim(), timeoutMillis);
                }
            }
            return this;
        }

        public InterstitialSourceLoader build() {
            return new InterstitialSourceLoader(this);
        }
    }
}
