/* Stand-in for the analytics feature switches. */
package org.alex.analytics;

import java.util.EnumSet;

public final class AlexAnalytics {
    public static final EnumSet<AlexFeature> FEATURES = EnumSet.noneOf(AlexFeature.class);

    public static synchronized void setFeature(AlexFeature feature, boolean enabled) {
        if (enabled) {
            FEATURES.add(feature);
        } else {
            FEATURES.remove(feature);
        }
    }
}
