/*
 * Keeps a FIFO list of native ads filled by a NativeAdLoader whose strategy, timeouts and expiry
 * string come from SplashConfig, with each local value passed on to RemoteConfig. load starts a
 * request only when the ad switch is on, no request is running and the interval has passed, and it
 * stamps the time at once. The loader's listener appends each non-null ad and calls the public
 * listener, whose owner then takes ads with pollAd. SplashInterstitialCache writes the same
 * timestamp key, so a load in either cache restarts the interval for both.
 */
package org.galvalor.splash.sdk.stark;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.galvalor.defaults.DefaultProps;
import org.galvalor.prop.PropReader;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAdLoader;
import org.galvalor.stark.nativeads.ResultCode;
import org.galvalor.stark.nativeads.UnitConfig;
import org.galvalor.stark.nativeads.listener.NativeAdListener;

public final class NativeAdCache {

    private Context context;
    NativeAdLoader loader;
    List<NativeAd> adList;
    public Listener listener;

    public NativeAdCache(Context context) {
        this.context = context.getApplicationContext();
        adList = new ArrayList<>();

        boolean reqType = SplashConfig.getInstance(this
                .context).isRequestTypeEnabled();

        SplashConfig config = SplashConfig.getInstance(this.context);
        // The strategy falls back from the splash.prop value to DefaultProps, and that result is
        // passed to RemoteConfig with two keys.
        String localStrategy = PropReader.getString(
                config, "splash.stark.ads.strategy",
                DefaultProps.getInstance(config.context).get("splash.stark.ads.strategy")
        );
        String unionADStrategy = config.remoteConfig.getString(
                config.context, "kGnONi7", "iHH09Tt", localStrategy
        );

        long adSourceTimeout = SplashConfig.getInstance(
                this.context).getAdSourceTimeout();
        long bestWaitingTime = SplashConfig.getInstance(
                this.context).getBestWaitingTime();

        long anExpireM = config.getLong("stark.an.expire.m", 300L);
        config.remoteConfig.getLong(
                config.context, "cHlBCzm", anExpireM
        );

        long abExpireM = config.getLong("stark.ab.expire.m", 60L);
        config.remoteConfig.getLong(
                config.context, "OPllVmn", abExpireM
        );


        String localExpireString = config.getStringOrDefault("stark.native.ad.source.expire.str", "");
        String expireString = config.remoteConfig.getString(
                config.context, "FWPhoG", localExpireString
        );

        // The source timeout is in milliseconds, because getAdSourceTimeout converts it from
        // seconds.
        NativeAdLoader.Builder loaderBuilder = new NativeAdLoader.Builder(this.context, "M-Splash-S-0021")
                .setStrategy(unionADStrategy, adSourceTimeout);

        UnitConfig.Builder unitConfigBuilder = new UnitConfig.Builder();
        unitConfigBuilder.bestWaitingTime = bestWaitingTime;
        unitConfigBuilder.requestType = reqType;
        // The unit config asks the loader to prepare both icon and banner, and bestWaitingTime is
        // already in milliseconds.
        unitConfigBuilder.prepareIcon = true;
        unitConfigBuilder.prepareBanner = true;

        loader = loaderBuilder.setUnitConfig(unitConfigBuilder.setExpireString(expireString).build()).build();

        loader.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                // Null ads are dropped without notifying. onAdFailed does nothing, so a waiting
                // listener hears nothing when a load fails.
                if (ad != null) {
                    adList.add(ad);
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                }
            }

            @Override
            public void onAdFailed(ResultCode error) {
            }
        });
    }

    public final boolean isEnabled() {
        return SplashConfig.getInstance(context).isAdEnabled();
    }

    public final void load() {
        // Three guards apply: no loader, a request already running in the controller, or the ad
        // switch off.
        if (loader == null || this.loader.controller.isLoading() || !isEnabled()) {
            return;
        }

        if (!isIntervalPassed()) {
            return;
        }

        loader.controller.load();

        // The stamp is written when the request starts, not when an ad arrives, so a failed
        // request still blocks loads for a full interval.
        SplashAdPrefs.putLong(context, "ap_key_last_show_splash_time", System.currentTimeMillis());
    }

    public final boolean isIntervalPassed() {
        final long now = System.currentTimeMillis();
        final long last = SplashAdPrefs.getLong(context, "ap_key_last_show_splash_time");
        // Example: with the default 180 minutes, a stamp 10,800,001 ms old passes and one exactly
        // 10,800,000 ms old does not. A stamp later than now, as after a clock change, also
        // passes.
        return now - last > SplashConfig.getInstance(context).getIntervalMillis() || now < last;
    }

    /**
     * Removes ads from the front until one is neither expired nor recycled. Stale ads are
     * discarded, not kept, and null means the list ran empty.
     */
    public final NativeAd pollAd() {
        while (!adList.isEmpty()) {
            NativeAd ad = adList.remove(0);

            if (ad != null && !ad.isExpired() && !ad.isRecycled()) {
                return ad;
            }
        }

        return null;
    }
    public interface Listener {
        void onAdLoaded();
    }
}
