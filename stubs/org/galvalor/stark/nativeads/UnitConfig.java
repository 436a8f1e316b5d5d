/* Stand-in for the native-ad SDK (an ad network client): the settings of one ad unit. */
package org.galvalor.stark.nativeads;

public class UnitConfig {
    public final String adUnitId;
    public final long expireMillis;

    UnitConfig(Builder builder) {
        adUnitId = builder.adUnitId;
        expireMillis = builder.expireMillis;
    }

    public static class Builder {
        public long bestWaitingTime;
        public boolean requestType;
        public boolean prepareIcon;
        public boolean prepareBanner;
        public boolean keepLoading;
        public boolean preload;
        public long expireMillis = 30 * 60 * 1000L;
        String expireString;
        String adUnitId;

        public Builder setExpireString(String expireString) {
            this.expireString = expireString;
            return this;
        }

        public Builder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public UnitConfig build() {
            return new UnitConfig(this);
        }
    }
}
