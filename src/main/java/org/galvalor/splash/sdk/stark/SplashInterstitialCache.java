/*
 * Keeps a FIFO list of interstitial holders filled by an InterstitialLoader configured from
 * SplashConfig. The strategy and expiry string are resolved from splash.prop or DefaultProps and
 * then passed to RemoteConfig. load runs only with the ad switch on, no load in progress and the
 * interval passed. It stamps the same preference key as NativeAdCache, so either cache's load
 * restarts the interval for both. Each accepted holder is appended and the public listener told,
 * and callers take holders with pollAd.
 */
package org.galvalor.splash.sdk.stark;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.galvalor.defaults.DefaultProps;
import org.galvalor.prop.PropReader;
import org.galvalor.stark.interstitial.comb.InterstitialConfig;
import org.galvalor.stark.interstitial.comb.InterstitialHolder;
import org.galvalor.stark.interstitial.comb.InterstitialLoader;
import org.galvalor.stark.interstitial.comb.RequestConfig;

public final class SplashInterstitialCache {

    private Context context;
    InterstitialLoader loader;
    List<InterstitialHolder> adList;
    public Listener listener;


    public SplashInterstitialCache(Context context) {
        this.context = context.getApplicationContext();
        adList = new ArrayList<>();
        // Waiting time and source timeout arrive from SplashConfig already in milliseconds.
        boolean reqType = SplashConfig.getInstance(this
                .context).isRequestTypeEnabled();
        long timeWaitingInRequestMode = SplashConfig.getInstance(this
                .context).getBestWaitingTime();
        long timeout = SplashConfig.getInstance(this
                .context).getAdSourceTimeout();

        SplashConfig config = SplashConfig.getInstance(this.context);
        String localStrategy = PropReader.getString(
                config, "splash.stark.interstitial.strategy",
                DefaultProps.getInstance(config.context).get("splash.stark.interstitial.strategy")
        );
        String unionADStrategy = config.remoteConfig.getString(
                config.context, "gHPh4CG", "QGqejcR", localStrategy
        );

        String localExpireString = config.getStringOrDefault("stark.interstitial.ad.source.expire.str", "");
        String expireString = config.remoteConfig.getString(
                config.context, "0HojmH5", localExpireString
        );


        InterstitialConfig.Builder builder = new InterstitialConfig.Builder().setStrategy(unionADStrategy, timeout);
        builder.expireString = expireString;
        RequestConfig.Builder requestBuilder = new RequestConfig.Builder();
        requestBuilder.bestWaitingTime = timeWaitingInRequestMode;
        requestBuilder.requestType = reqType;
        builder.requestConfig = requestBuilder.build();
        InterstitialConfig commonConfig = builder.build();


        // The loader is built once here without a callback, and a callback is supplied on each
        // load call.
        loader = new InterstitialLoader(
                this.context, commonConfig,  "M-Splash-Interstitial-0028");
    }

    public final boolean isEnabled() {
        return SplashConfig.getInstance(context).isAdEnabled();
    }

    public final void load() {
        // loader.loading prevents a second request while one is running.
        if (loader == null || loader.loading || !isEnabled()) {
            return;
        }

        if (!isIntervalPassed()) {
            return;
        }

        // The listener field is read when a holder arrives, so a listener set after load is called
        // still gets notified.
        loader.load(new InterstitialLoader.LoadCallback() {
            @Override
            public void onLoaded(InterstitialHolder interstitial) {
                // A holder with neither an interstitial nor a native ad is dropped without
                // notifying the listener.
                if (interstitial == null || (interstitial.interstitial == null && interstitial.nativeAd == null)) {
                    return;
                }
                adList.add(interstitial);
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onLoadFailed(String error) {
            }
        });

        // Stamped right after the request starts, whether or not it succeeds.
        SplashAdPrefs.putLong(context, "ap_key_last_show_splash_time", System.currentTimeMillis());

    }

    public final boolean isIntervalPassed() {
        final long now = System.currentTimeMillis();
        final long last = SplashAdPrefs.getLong(context, "ap_key_last_show_splash_time");
        // Example: with 10,800,000 ms, a stamp 10,800,001 ms old passes and one exactly 10,800,000
        // ms old does not. A stamp in the future also passes.
        return now - last > SplashConfig.getInstance(context).getIntervalMillis() || now < last;
    }


    /**
     * Discards expired holders and holders with no live ad. A holder whose one ad is destroyed is
     * still returned if its other ad is live.
     */
    public final InterstitialHolder pollAd() {

        while (!adList.isEmpty()) {
            InterstitialHolder ad = adList.remove(0);

            if (ad != null && !ad.isExpired()) {
                if ((ad.nativeAd != null && !ad.nativeAd.isDestroyed()) || (ad.interstitial != null && !ad.interstitial.destroyed)) {
                    return ad;
                }
            }
        }
        return null;
    }
    public interface Listener {
        void onAdLoaded();
    }
}
