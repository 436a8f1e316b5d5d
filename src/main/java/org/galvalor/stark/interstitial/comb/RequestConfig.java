/*
 * Immutable pair of a waiting time and a request flag, built by copying a mutable Builder's public
 * fields.
 */
package org.galvalor.stark.interstitial.comb;

/**
 * How a load waits for its sources: the best-waiting time and whether requests run in request mode.
 */
public final class RequestConfig {
    public final long bestWaitingTime;
    public final boolean requestType;

    /**
     * Copies the values, so later changes to the builder do not reach a built config.
     */
    RequestConfig(Builder builder) {
        bestWaitingTime = builder.bestWaitingTime;
        requestType = builder.requestType;
    }

    public static final class Builder {
        public long bestWaitingTime;
        public boolean requestType;

        public RequestConfig build() {
            return new RequestConfig(this);
        }
    }
}
