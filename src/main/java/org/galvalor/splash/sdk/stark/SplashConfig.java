/*
 * Lazily created singleton over splash.prop. Each getter reads a local value with a default,
 * passes it to RemoteConfig under a fixed key and converts the answer. Switches are true only when
 * the result equals 1, and durations are scaled from seconds or minutes to milliseconds.
 */
package org.galvalor.splash.sdk.stark;

import android.content.Context;
import android.text.TextUtils;

import org.interlaken.common.env.BasicProp;
import org.galvalor.remote.config.RemoteConfig;

public class SplashConfig extends BasicProp {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile SplashConfig instance;
    RemoteConfig remoteConfig;

    Context context;

    private SplashConfig(Context context) {
        super(context, "splash.prop");
        this.context = context.getApplicationContext();
        this.remoteConfig = new RemoteConfig();
    }

    public static SplashConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (SplashConfig.class) {
                if (instance == null) {
                    // Only the first caller's context is used, and later contexts are ignored.
                    instance = new SplashConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public final boolean isEnabled() {
        int enable = getInt("enable", 0);
        return this.remoteConfig.getInt(
                this.context, "tHH08gd", enable
        ) == 1;
    }

    public final boolean isAdEnabled() {
        int enable = getInt("ad.enable", 0);
        return this.remoteConfig.getInt(
                this.context, "2PRDLKt" , enable
        ) == 1;
    }

    public final boolean isRequestTypeEnabled() {
        int enable = getInt("stark.request.type", 0);
        return this.remoteConfig.getInt(
                this.context, "cGUxP6H" , enable
        ) == 1;
    }

    public final long getAdSourceTimeout() {
        long timeout = getLong("stark.ad.source.timeout.second", 30L);
        return this.remoteConfig.getLong(
                this.context, "mGvn7Xc" , timeout
        ) * 1000L;
    }

    public final long getBestWaitingTime() {
        long bestWaitTime = getLong("stark.best.waiting.second", 5L);
        return this.remoteConfig.getLong(
                this.context, "JGYGjst",bestWaitTime
        ) * 1000L;
    }

    public final long getSplashShowDelay() {
        float delay = getFloat("splash.show.second", 1.5f);
        // Example: the default 1.5 seconds gives 1500 ms. The cast truncates, so 1.2345 gives
        // 1234.
        return (long) (this.remoteConfig.getFloat(
                this.context, "VPblxZs" , delay
        ) * 1000.0F);
    }

    public final long getIntervalMillis() {
        long time = getLong("interval.m",180L);
        // The default 180 minutes gives 180 * 60 * 1000 = 10,800,000 ms, computed in long.
        return this.remoteConfig.getLong(
                this.context, "HaWkUXv" , time
        ) * 60 * 1000;
    }

    final String getStringOrDefault(String key, String defaultValue) {
        String val = get(key);
        // Both null and empty values yield defaultValue.
        return TextUtils.isEmpty(val) ? defaultValue : val;
    }
}
