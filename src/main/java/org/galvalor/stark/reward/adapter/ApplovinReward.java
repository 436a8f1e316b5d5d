/*
 * Connects the AppLovin incentivized interstitial to the RewardAdapter contract. load reads the
 * placement, session, timeout and expiry from the extras map, builds an ApplovinRewardAd, logs the
 * load start, arms a timeout on that ad's Handler and then preloads. Both preload outcomes clear
 * the pending timeout, log the result and tell the load listener. The timeout task and the preload
 * listener share the ad's callback and timedOut fields. Once the timeout fires, the callback is
 * nulled, so a late preload result is still logged but not delivered. After loading, the ad
 * forwards SDK display, playback and click events to RewardAd's notify methods.
 */
package org.galvalor.stark.reward.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Map;

import org.galvalor.stark.reward.RewardAd;
import org.galvalor.stark.reward.RewardAdSource;
import org.galvalor.stark.reward.RewardAdapter;
import org.galvalor.stark.reward.RewardErrorCode;
import org.galvalor.stark.reward.common.ArgumentChecker;
import org.galvalor.stark.reward.common.RewardInfo;
import org.galvalor.stark.reward.track.TrackLogger;
import org.galvalor.stark.reward.track.model.TrackInfo;

public class ApplovinReward extends RewardAdapter {

    /**
     * Holds the ad from the most recent load. Each load with a placement replaces it, and destroy
     * acts only on this one.
     */
    private ApplovinRewardAd ad;

    @Override
    public final RewardAdapter load(Context context, Map<String, Object> map, RewardAdapter.AdLoadListener callback) {
        ArgumentChecker.checkNotNull(context, "Context can not be null.");
        ArgumentChecker.checkNotNull(map, "LocalExtras can not be null.");
        try {
            AppLovinSdk.initializeSdk(context);
            String placementId = (String) map.get("placement_id");
            String sessionId = (String) map.get("session_id");
            // These casts unbox Objects. A missing key throws NullPointerException, and a boxed
            // Integer throws ClassCastException. Both are caught below and reported as
            // INVALID_PARAMETER.
            long timeoutMillis = (long) map.get("timeout_duration");
            long expireTime = (long) map.get("key_interstitial_expire_time");
            if (!TextUtils.isEmpty(placementId)) {
                ad = new ApplovinRewardAd(context, placementId, sessionId, callback, timeoutMillis, expireTime);
                // The final local lets the anonymous listener keep reporting to this exact ad,
                // even if a later load replaces the ad field.
                final ApplovinRewardAd loadingAd = ad;
                TrackLogger.logLoadStart(ad.context, ad.trackInfo);
                // The timeout is posted before preload starts, so a preload that never answers
                // still ends in NETWORK_TIMEOUT after timeoutMillis.
                ad.handler.postDelayed(ad.timeoutTask, ad.timeoutMillis);
                ad.incentivizedAd.preload(new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd appLovinAd) {
                        // Logging comes first, while timedOut still shows whether the timeout
                        // already fired.
                        loadingAd.reportResult(1, RewardErrorCode.RESULT_0K);
                        if (loadingAd.handler != null) {
                            // Passing null removes every pending message on this handler, which
                            // cancels timeoutTask.
                            loadingAd.handler.removeCallbacksAndMessages(null);
                        }
                        loadingAd.loadTime = System.currentTimeMillis();
                        // The callback is null once the timeout has fired, so a late success is
                        // logged but not delivered.
                        if (loadingAd.callback != null) {
                            loadingAd.callback.onAdLoaded(loadingAd);
                        }
                    }

                    @Override
                    public void failedToReceiveAd(int errorCode) {
                        if (loadingAd.handler != null) {
                            loadingAd.handler.removeCallbacksAndMessages(null);
                        }
                        RewardErrorCode code = RewardErrorCode.UNSPECIFIED;
                        // Only the four listed SDK codes are mapped, for example 204 to
                        // NETWORK_NO_FILL. Any other code is reported as UNSPECIFIED.
                        switch (errorCode) {
                            case 204:
                                code = RewardErrorCode.NETWORK_NO_FILL;
                                break;
                            case -103:
                                code = RewardErrorCode.NETWORK_INVALID_REQUEST;
                                break;
                            case -400:
                                code = RewardErrorCode.CONNECTION_ERROR;
                                break;
                            case -500:
                                code = RewardErrorCode.NETWORK_TIMEOUT;
                                break;
                            default:
                                break;
                        }
                        loadingAd.reportResult(0, code);
                        if (loadingAd.callback != null) {
                            loadingAd.callback.onAdFailed(code);
                        }
                    }
                });
            } else {
                // A null or empty placement fails at once: no ad object is created and no timeout
                // is armed.
                if (callback != null) {
                    callback.onAdFailed(RewardErrorCode.INVALID_PARAMETER);
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onAdFailed(RewardErrorCode.INVALID_PARAMETER);
            }
        }
        // Returns this whatever the outcome; the result is delivered only through the listener.
        return this;
    }

    @Override
    public final boolean isSupported() {
        try {
            // Support means the AppLovin class can be loaded. ClassNotFoundException is caught and
            // gives false.
            Class adapter = Class.forName("com.applovin.adview.AppLovinIncentivizedInterstitial");
            if (adapter != null) {
                return true;
            }
        } catch (Exception e) {
            //no op
        }
        return false;
    }

    @Override
    public final void destroy() {
        if (ad != null) {
            if (ad.handler != null) {
                // Cancels a pending timeout so it cannot report NETWORK_TIMEOUT after destroy.
                ad.handler.removeCallbacksAndMessages(null);
            }
            ad.destroy();
        }
    }

    /**
     * Per-load state shared by the adapter's preload listener, the timeout task and the SDK show
     * listeners. Package-private fields are written directly by the outer class.
     */
    static final class ApplovinRewardAd extends RewardAd {

        Context context;
        /**
         * The no-argument Handler binds to the constructing thread's Looper. Constructing this ad
         * on a thread without one throws, and load then reports INVALID_PARAMETER.
         */
        Handler handler = new Handler();
        RewardAdapter.AdLoadListener callback;
        private String placementId;
        AppLovinIncentivizedInterstitial incentivizedAd;
        long timeoutMillis;
        private long expireTime;
        TrackInfo trackInfo;
        Runnable timeoutTask;
        boolean timedOut;
        private boolean destroyed;

        ApplovinRewardAd(Context context, String placementId, String sessionId, RewardAdapter.AdLoadListener callback,
                         long timeoutMillis, final long expireTime) {
            incentivizedAd = AppLovinIncentivizedInterstitial.create(context);
            this.context = context;
            this.placementId = placementId;
            this.callback = callback;
            this.timeoutMillis = timeoutMillis;
            this.expireTime = expireTime;
            // On firing it marks the load as timed out, delivers NETWORK_TIMEOUT to the listener
            // and nulls the callback, so a later preload result does not reach the listener.
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    timedOut = true;
                    if (ApplovinRewardAd.this.callback != null) {
                        ApplovinRewardAd.this.callback.onAdFailed(RewardErrorCode.NETWORK_TIMEOUT);
                        ApplovinRewardAd.this.callback = null;
                    }
                    if (ApplovinRewardAd.this.callback != null) {
                        ApplovinRewardAd.this.callback.onAdFailed(RewardErrorCode.NETWORK_TIMEOUT);
                        ApplovinRewardAd.this.callback = null;
                    }
                }
            };
            // expiration, adSource and impressed are inherited RewardAd fields set for the base
            // class.
            expiration = expireTime;
            adSource = RewardAdSource.APPLOVIN_REWARD_VIDEO;
            // Without a session id, trackInfo stays null and reportResult logs nothing.
            if (!TextUtils.isEmpty(sessionId)) {
                trackInfo = new TrackInfo(sessionId);
                trackInfo.placementId = placementId;
                trackInfo.sourceKey = RewardAdSource.APPLOVIN_REWARD_VIDEO.key;
                trackInfo.timeout = this.timeoutMillis;
                trackInfo.adCount = 1;
            }
        }

        @Override
        public final boolean isAdLoaded() {
            // After destroy, incentivizedAd is null, so this returns false.
            return incentivizedAd != null && incentivizedAd.isAdReadyToDisplay();
        }

        @Override
        public final void show() {
            // Shows only an ad that is ready and still has a context. Exceptions thrown by the
            // SDK's show are swallowed.
            if (incentivizedAd != null && context != null && incentivizedAd.isAdReadyToDisplay()) {
                try {
                    incentivizedAd.show(context, rewardListener, playbackListener, displayListener, clickListener);
                } catch (Exception e) {
                    //no op
                }
            }
        }

        @Override
        public final void destroy() {
            destroyed = true;
            if (incentivizedAd != null) {
                // Dropping the SDK object makes isAdLoaded and show report nothing to show.
                incentivizedAd = null;
            }
        }

        @Override
        public final void recordImpression() {
            // trackInfo is null when no session id was given.
            TrackLogger.logImpression(context, trackInfo, "");
        }

        @Override
        public final void recordClick() {
            TrackLogger.logClick(context, trackInfo, "");
        }

        /**
         * Callers pass status 1 for success and 0 for failure. After a timeout, the logged code is
         * NETWORK_TIMEOUT and the real code's errorCode goes in the extra argument. For example, a
         * success arriving late logs status 1, NETWORK_TIMEOUT, and RESULT_0K's errorCode.
         */
        void reportResult(int status, RewardErrorCode code) {
            if (trackInfo != null) {
                if (timedOut) {
                    TrackLogger.logLoadResult(context, trackInfo, status, RewardErrorCode.NETWORK_TIMEOUT, code.errorCode);
                } else {
                    TrackLogger.logLoadResult(context, trackInfo, status, code, null);
                }
            }
        }

        /**
         * None of these reward callbacks act; the reward is notified from playbackListener
         * instead.
         */
        AppLovinAdRewardListener rewardListener = new AppLovinAdRewardListener() {
            @Override
            public void userRewardVerified(AppLovinAd appLovinAd, Map map) {

            }

            @Override
            public void userOverQuota(AppLovinAd appLovinAd, Map map) {

            }

            @Override
            public void userRewardRejected(AppLovinAd appLovinAd, Map map) {

            }

            @Override
            public void validationRequestFailed(AppLovinAd appLovinAd, int responseCode) {

            }

            @Override
            public void userDeclinedToViewAd(AppLovinAd appLovinAd) {

            }
        };

        AppLovinAdVideoPlaybackListener playbackListener = new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {

            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
                // Reward is notified only when the video was watched fully.
                if (fullyWatched) {
                    new RewardInfo();
                    notifyRewarded();
                }
            }
        };

        AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                if (handler != null) {
                    // Clears any timeout still pending when the ad appears.
                    handler.removeCallbacksAndMessages(null);

                }
                // Sets the inherited impressed flag before listeners are told the ad is displayed.
                impressed = true;
                notifyAdDisplayed();
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                notifyAdDismissed();
            }
        };

        AppLovinAdClickListener clickListener = new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) {
                if (handler != null) {
                    // Clears any pending timeout before reporting the click.
                    handler.removeCallbacksAndMessages(null);

                }
                notifyAdClicked();
            }
        };
    }
}
