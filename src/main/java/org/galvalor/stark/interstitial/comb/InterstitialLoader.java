/*
 * Walks a comma-separated list of ad sources from the config, trying each one in order until one
 * yields an ad. The ad is wrapped in an InterstitialHolder, handed to the LoadCallback, and put
 * into HolderCache under the placement id. load first checks HolderCache and returns a cached
 * holder if one exists. In each "name:value" spec, the last character of the name picks native or
 * interstitial loading. A failure from either loader's listener advances to the next spec through
 * loadNextSource. sourceIndex, loading and listener are mutable state shared with those
 * asynchronous callbacks.
 */
package org.galvalor.stark.interstitial.comb;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.galvalor.stark.interstitial.ErrorCode;
import org.galvalor.stark.interstitial.InterstitialAd;
import org.galvalor.stark.interstitial.InterstitialController;
import org.galvalor.stark.interstitial.InterstitialSourceLoader;
import org.galvalor.stark.interstitial.InterstitialType;
import org.galvalor.stark.interstitial.comb.cache.HolderCache;
import org.galvalor.stark.interstitial.comb.cap.AdCapper;
import org.galvalor.stark.interstitial.common.AdUnitIdHelper;
import org.galvalor.stark.interstitial.listener.InterstitialLoadListener;
import org.galvalor.stark.interstitial.stats.StatsManager;
import org.galvalor.stark.interstitial.stats.StatsReporter;
import org.galvalor.stark.interstitial.stats.data.AdRequestInfo;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAdLoader;
import org.galvalor.stark.nativeads.NativeAdType;
import org.galvalor.stark.nativeads.ResultCode;
import org.galvalor.stark.nativeads.UnitConfig;
import org.galvalor.stark.nativeads.listener.NativeAdListener;

public final class InterstitialLoader {

    /**
     * Static, so every loader shares it. It stays -1 until updateSource copies a nonzero capper
     * count into it.
     */
    public static int sourceCount = -1;
    public boolean loading;
    public LoadCallback listener;
    String placementId;
    Context context;
    /**
     * -1 means no spec has been tried yet, because loadNextSource pre-increments before reading.
     */
    private int sourceIndex = -1;
    private List<String[]> sources = new ArrayList<>();
    /**
     * Stays null when sourceList is empty, and load then reports "invalid ad strategy".
     */
    private String[] sourceSpecs = null;
    private InterstitialConfig config;
    private InterstitialSourceLoader sourceLoader;
    private NativeAdLoader nativeLoader;
    private AdCapper capper;

    public InterstitialLoader(Context context, InterstitialConfig config, String placementId) {
        this.config = config;
        this.placementId = placementId;
        // Holding only the application context keeps the loader and its holders from retaining an
        // Activity.
        this.context = context.getApplicationContext();
        if (!TextUtils.isEmpty(this.config.params.sourceList)) {
            this.sourceSpecs = this.config.params.sourceList.split(",");
        }
    }

    @Deprecated
    public final void load(final LoadCallback listener) {
        this.listener = listener;
        // A cached holder short-circuits loading entirely, and sourceIndex is not reset in that
        // case.
        InterstitialHolder holder = HolderCache.getInstance().get(placementId);
        if (holder != null) {
            onSourceLoaded(holder);
        } else {
            // Resetting to -1 makes a fresh load start again from the first spec.
            sourceIndex = -1;
            if (sourceSpecs == null || sourceSpecs.length <= 0){
                loading = false;
                if (this.listener != null) {
                    this.listener.onLoadFailed("invalid ad strategy");
                }
            } else {
                loadNextSource();
            }
        }
    }

    /**
     * The callback receives the holder before the caller puts it into HolderCache. Only Facebook
     * and AdMob ad types trigger updateSource.
     */
    private void onSourceLoaded(final InterstitialHolder holder) {
        if (listener != null) {
            listener.onLoaded(holder);
        }
        if (holder.type == InterstitialHolder.TYPE_NATIVE) {
            NativeAdType type = holder.nativeAd.getAdType();
            if (type == NativeAdType.FACEBOOK_NATIVE) {
                updateSource();
            } else if (type == NativeAdType.ADMOB_NATIVE) {
                updateSource();
            }
        } else {
            InterstitialType type = holder.interstitial.type;
            if (type == InterstitialType.FACEBOOK_INTERSTITIAL) {
                updateSource();
            } else if (type == InterstitialType.ADMOB_INTERSTITIAL) {
                updateSource();
            }
        }
    }

    /**
     * Both outcomes call updateSource, so the flag does not change the result.
     */
    private void onSourceDone(final boolean loaded) {
        if (loaded) {
            updateSource();
        } else {
            updateSource();
        }
    }

    final void loadNextSource() {
        try {
            int nextIndex = sourceIndex + 1;
            // When nextIndex passes the last spec, the else branch ends the walk with "All source
            // No Fill".
            if (sourceSpecs != null && sourceSpecs.length > nextIndex) {
                sourceIndex = nextIndex;
                String current = sourceSpecs[sourceIndex];
                String[] spec = current.split(":");
                // A spec without exactly one colon is skipped by recursing to the next index.
                if (spec.length != 2) {
                    loadNextSource();
                    return;
                }
                String prefix = spec[0];
                String identifier = "";
                // The name's last character is dropped and the spec is rebuilt. For example,
                // "ab1:xyz" becomes "ab:xyz" and, since "ab1" ends in 1, it is loaded as an
                // interstitial.
                if (!TextUtils.isEmpty(prefix) && prefix.length() > 0) {
                    identifier = spec[0].substring(0, prefix.length() - 1);
                } else {
                    identifier = "";
                }
                StringBuilder sb = new StringBuilder();
                sb.append(identifier).append(":").append(spec[1]);
                // The last character of the source name picks the kind: 0 native, 1 interstitial
                if (prefix.endsWith("0")) {
                    loadNativeAd(sb.toString());
                } else if (prefix.endsWith("1")) {
                    loading = true;
                    InterstitialSourceLoader.Builder builder = new InterstitialSourceLoader.Builder(this.context, this.placementId);
                    long timeout = this.config.params.timeout;
                    final Strategy strategy = this.config.params.strategy;
                    builder.setSourceStrategy(sb.toString(), timeout);
                    String adUnitId = resolveAdUnitId();
                    HashMap<String, Long> sourceTimeouts = builder.sourceTimeouts;
                    // The ad unit id is applied to the per-source timeout map only when an id
                    // resolved and the builder produced that map.
                    if (!TextUtils.isEmpty(adUnitId) && sourceTimeouts != null) {
                        AdUnitIdHelper.apply(sourceTimeouts, adUnitId);
                    }
                    sourceLoader = builder.build();
                    sourceLoader.setListener(new InterstitialLoadListener() {
                        @Override
                        public void onAdFail() {
                            // A failure moves straight on to the next spec, so sources are tried
                            // strictly in list order.
                            updateSource();
                            loadNextSource();
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            loading = false;
                            if (ad != null) {
                                InterstitialHolder holder = new InterstitialHolder(context, placementId, strategy.settings.preload);
                                holder.interstitial = ad;
                                onSourceLoaded(holder);
                                HolderCache.getInstance().put(placementId, holder);
                            } else {
                                // A null ad is treated like a failure and falls through to the
                                // next spec.
                                onAdFail();
                            }
                        }
                    });
                    InterstitialController controller = sourceLoader.controller;
                    // The controller is started here only if it is not already loading. Its index
                    // and finished flag are reset first, and an empty source list fails at once
                    // with INVALID_PARAMETER.
                    if (!controller.loading) {
                        Context controllerContext = controller.contextRef.get();
                        AdRequestInfo requestInfo = controller.requestInfo;
                        // The stats report is sent only when the manager exists and both the
                        // request info and the context are still available.
                        if (StatsManager.getInstance() != null && requestInfo != null && controllerContext != null) {
                            StatsReporter.getInstance().report(requestInfo.extras, 50476405);
                        }
                        controller.sourceIndex = 0;
                        controller.finished = false;
                        if (controller.sources.size() > 0) {
                            controller.loading = true;
                            controller.loadNext();
                        } else {
                            controller.notifyFailure(ErrorCode.INVALID_PARAMETER);
                        }
                    }
                    // This runs right after the load is started, not when it completes; it only
                    // calls updateSource.
                    onSourceDone(true);
                } else {
                    // A name ending in neither 0 nor 1 is loaded as native using the original,
                    // unshortened spec.
                    loadNativeAd(current);
                }
            } else {
                loading = false;
                if (listener != null) {
                    listener.onLoadFailed("All source No Fill");
                }
            }
        } catch (Exception e){
            loading = false;
            if (listener != null) {
                listener.onLoadFailed("All source No Fill");
            }
        }
    }

    /**
     * Builds a native loader that also prepares the icon and banner, copying keepLoading, expiry
     * and preload from the strategy settings.
     */
    private void loadNativeAd(String sourceSpec) {
        loading = true;
        // Strategy is dereferenced without a null check. Every call comes from loadNextSource,
        // whose catch turns a null strategy into a no-fill failure.
        final Strategy strategy = this.config.params.strategy;
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(this.context, this.placementId);
        builder.setSourceStrategy(sourceSpec, this.config.params.timeout);
        UnitConfig.Builder unitConfigBuilder = new UnitConfig.Builder();
        unitConfigBuilder.prepareIcon = true;
        unitConfigBuilder.prepareBanner = true;
        unitConfigBuilder.keepLoading = strategy.settings.keepLoading;
        unitConfigBuilder.expireMillis = strategy.settings.expireMillis;
        unitConfigBuilder.preload = strategy.settings.preload;
        nativeLoader = builder.setUnitConfig(unitConfigBuilder.setAdUnitId(resolveAdUnitId()).build()).build();
        nativeLoader.setListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                loading = false;
                if (nativeAd != null) {
                    InterstitialHolder holder = new InterstitialHolder(context, placementId, strategy.settings.priority, strategy.settings.extra, strategy.settings.preload);
                    holder.nativeAd = nativeAd;
                    onSourceLoaded(holder);
                    HolderCache.getInstance().put(placementId, holder);
                } else {
                    // A null native ad takes the failure path, which advances to the next spec.
                    onAdFailed(ResultCode.NETWORK_RETURN_NULL_RESULT);
                }
            }

            @Override
            public void onAdFailed(ResultCode code) {
                updateSource();
                loadNextSource();
            }
        });
        nativeLoader.controller.load();

        // Like the interstitial path, this runs immediately after starting the load, not on its
        // result.
        onSourceDone(false);
    }

    /**
     * Clearing listener first means callbacks still in flight reach onSourceLoaded but find no
     * receiver. sourceIndex is left as it was.
     */
    public final void destroy() {
        listener = null;
        if (sourceLoader != null) {
            sourceLoader.setListener(null);
            sourceLoader.controller.destroy();
        }
        if (nativeLoader != null) {
            nativeLoader.setListener(null);
            nativeLoader.controller.destroy();
        }
        loading = false;
    }

    /**
     * Records the capper count into the static sourceCount only once, on the first nonzero count.
     * A count of 0 leaves it at -1, so a later call tries again.
     */
    public final void updateSource() {
        if (capper == null) {
            return;
        }
        if ((sourceCount == -1) && (capper.getCount() != 0)) {
            sourceCount = capper.getCount();
        }
    }

    /**
     * The strategy's ad unit id takes priority, with params.adUnitId as the fallback when it is
     * empty. An empty string is returned when config is null.
     */
    private String resolveAdUnitId() {
        String adUnitId = "";
        if (config != null) {
            if (config.params.strategy != null) {
                adUnitId = config.params.strategy.settings.adUnitId;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                adUnitId = config.params.adUnitId;
            }
        }
        return adUnitId;
    }

    public interface LoadCallback {
        void onLoadFailed(String errorMsg);
        void onLoaded(InterstitialHolder holder);
    }
}
