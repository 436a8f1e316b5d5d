/* Stand-in for the interstitial-ad SDK's analytics: present once the SDK is set up. */
package org.galvalor.stark.interstitial.stats;

public final class StatsManager {
    private static final StatsManager INSTANCE = new StatsManager();

    public static StatsManager getInstance() {
        return INSTANCE;
    }
}
