/*
 * The Builder collects the source list, timeout, request config and expire string. build copies
 * them into a new config whose Params get a fresh Strategy.
 */
package org.galvalor.stark.interstitial.comb;

/**
 * What InterstitialLoader loads: the source list ("name0:id,name1:id"), the per-source timeout and
 * the strategy settings.
 */
public final class InterstitialConfig {
    public final Params params = new Params();

    public static final class Params {
        public String sourceList;
        public long timeout;
        public Strategy strategy;
        public String adUnitId;
        public RequestConfig requestConfig;
    }

    public static final class Builder {
        /** Minutes an ad stays usable, as a number; anything else keeps the default. */
        public String expireString;
        public RequestConfig requestConfig;
        private String sourceList;
        private long timeoutMs;

        public Builder setStrategy(String strategy, long timeoutMs) {
            // The strategy argument is the source list string; it lands in params.sourceList, not
            // in params.strategy.
            this.sourceList = strategy;
            this.timeoutMs = timeoutMs;
            return this;
        }

        public InterstitialConfig build() {
            InterstitialConfig config = new InterstitialConfig();
            config.params.sourceList = sourceList;
            config.params.timeout = timeoutMs;
            config.params.requestConfig = requestConfig;
            config.params.strategy = new Strategy();
            try {
                // For example, "15" or " 15 " gives 15 × 60 × 1000 = 900000 ms. A null, empty or
                // non-numeric string throws, which keeps the 30-minute default.
                config.params.strategy.settings.expireMillis = Long.parseLong(expireString.trim()) * 60 * 1000L;
            } catch (Exception notANumber) {
                // keeps the default
            }
            return config;
        }
    }
}
