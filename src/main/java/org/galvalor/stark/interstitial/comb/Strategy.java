/*
 * Wraps one mutable Settings object; only expireMillis has a non-zero default, and the rest start
 * as false, 0 or null.
 */
package org.galvalor.stark.interstitial.comb;

/**
 * The settings every source of one placement loads with.
 */
public final class Strategy {
    public final Settings settings = new Settings();

    public static final class Settings {
        /** How long a loaded ad stays usable; 30 minutes unless the expire string says otherwise. */
        public long expireMillis = 30 * 60 * 1000L;
        public boolean keepLoading;
        public boolean preload;
        public int priority;
        public String extra;
        public String adUnitId;
    }
}
