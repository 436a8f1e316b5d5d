/*
 * Connects Vungle's shared VunglePub instance to the RewardAdapter contract. load reads the app
 * key from the manifest meta-data and the placement, session, timeout and expiry from the extras
 * map, then builds a VungleRewardAd, logs the load start and arms a timeout. A placement that is
 * already playable is reported loaded at once. Otherwise the SDK is initialized for that
 * placement, and the load is reported when eventListener sees the placement become available. The
 * waitingForLoad flag ensures that happens once. The same listener turns start, end and click
 * events into RewardAd notifications, and the timeout task reports NETWORK_TIMEOUT if nothing
 * settles the load first.
 */
package org.galvalor.stark.reward.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.vungle.publisher.AdConfig;
import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;

import java.util.Map;

import org.galvalor.stark.reward.RewardAd;
import org.galvalor.stark.reward.RewardAdSource;
import org.galvalor.stark.reward.RewardAdapter;
import org.galvalor.stark.reward.RewardErrorCode;
import org.galvalor.stark.reward.common.ArgumentChecker;
import org.galvalor.stark.reward.common.RewardInfo;
import org.galvalor.stark.reward.track.TrackLogger;
import org.galvalor.stark.reward.track.model.TrackInfo;

public class VungleReward extends RewardAdapter {
    private VungleRewardAd ad;

    @Override
    public final RewardAdapter load(Context context, Map<String, Object> map, RewardAdapter.AdLoadListener callback) {
        ArgumentChecker.checkNotNull(context, "Context can not be null.");
        ArgumentChecker.checkNotNull(map, "LocalExtras can not be null.");
        try {
            // GET_META_DATA is needed for metaData to be filled. With no meta-data in the
            // manifest, metaData is null and the NullPointerException is caught below as
            // INVALID_PARAMETER.
            ApplicationInfo appInfo = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            // getString returns null when the key is absent. That null is passed on to init
            // unchecked.
            String appId = appInfo.metaData.getString("com.vungle.app.key");
            String placementId = (String) map.get("placement_id");
            String sessionId = (String) map.get("session_id");
            // Unboxing casts: a missing key or a non-Long value throws, and the exception ends in
            // INVALID_PARAMETER.
            long timeoutMillis = (long) map.get("timeout_duration");
            long expireTime = (long) map.get("key_interstitial_expire_time");
            if (!TextUtils.isEmpty(placementId)) {
                ad = new VungleRewardAd(context, appId, placementId, sessionId, callback, timeoutMillis, expireTime);
                // The final local keeps the init listener tied to this ad even if the ad field is
                // replaced.
                final VungleRewardAd loadingAd = ad;
                TrackLogger.logLoadStart(ad.context, ad.trackInfo);
                ad.handler.postDelayed(ad.timeoutTask, ad.timeoutMillis);
                // An already playable placement is reported loaded synchronously, and its timeout
                // is cancelled. waitingForLoad stays false, so availability updates do not report
                // it again.
                if (ad.vunglePub.isAdPlayable(ad.placementId)) {
                    ad.cancelTimeout();
                    ad.waitingForLoad = false;
                    if (ad.callback != null) {
                        ad.callback.onAdLoaded(ad);
                    }
                    ad.reportResult(1, RewardErrorCode.RESULT_0K);
                } else {
                    ad.waitingForLoad = true;
                    // Initializes for this single placement. The init callbacks only log;
                    // onAdLoaded comes later from onAdAvailabilityUpdate.
                    ad.vunglePub.init(ad.context, ad.appId, new String[] {ad.placementId}, new VungleInitListener() {
                        @Override
                        public void onSuccess() {
                            loadingAd.reportResult(1, RewardErrorCode.RESULT_0K);
                            loadingAd.loadTime = System.currentTimeMillis();
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            // The listener is not told of this failure; it learns of it only when
                            // timeoutTask fires.
                            loadingAd.reportResult(0, RewardErrorCode.UNSPECIFIED);
                        }
                    });
                }
                // Runs in both branches and replaces any listeners on the shared VunglePub, so
                // playback events for every placement reach this ad's listener.
                ad.vunglePub.clearAndSetEventListeners(ad.eventListener);
            } else {
                if (callback != null) {
                    callback.onAdFailed(RewardErrorCode.INVALID_PARAMETER);
                }
            }
        } catch (Exception e) {
            // Any exception in the lookup, casts or SDK calls is reported as INVALID_PARAMETER.
            if (callback != null) {
                callback.onAdFailed(RewardErrorCode.INVALID_PARAMETER);
            }
        }
        return this;
    }

    @Override
    public final boolean isSupported() {
        try {
            Class adapter = Class.forName("com.vungle.publisher.VunglePub");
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
        // Only cancels the timeout; the ad's event listener and callback remain in place.
        if (ad != null) {
            ad.cancelTimeout();
        }
    }

    /**
     * Per-load state shared by load, the init listener, eventListener and timeoutTask.
     */
    static final class VungleRewardAd extends RewardAd {

        Context context;
        VunglePub vunglePub;
        /**
         * Bound to the constructing thread's Looper, so construction needs a thread that has one.
         */
        Handler handler = new Handler();
        private AdConfig adConfig;
        RewardAdapter.AdLoadListener callback;
        /**
         * True only while a load is pending after init. It is cleared by the first availability
         * report, by the playable-at-load branch and by show.
         */
        boolean waitingForLoad;
        String placementId;
        String appId;
        private long expireTime;
        long timeoutMillis;
        TrackInfo trackInfo;
        Runnable timeoutTask;
        boolean timedOut;
        private boolean destroyed;

        /**
         * Installed on the shared VunglePub, so it receives events for all placements. Only
         * onAdAvailabilityUpdate filters by placementId.
         */
        VungleAdEventListener eventListener = new VungleAdEventListener() {
            @Override
            public void onAdEnd(String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
                // A successful view notifies a reward; a call-to-action click cancels the timeout
                // and notifies a click. The ad has closed either way.
                if (wasSuccessfulView) {
                    new RewardInfo();
                    notifyRewarded();
                }
                if (wasCallToActionClicked) {
                    cancelTimeout();
                    notifyAdClicked();
                }
                notifyAdDismissed();
            }

            @Override
            public void onAdStart(String placementReferenceId) {
                // Clears the pending timeout once playback starts, then sets the inherited
                // impressed flag before notifying.
                cancelTimeout();
                impressed = true;
                notifyAdDisplayed();
            }

            @Override
            public void onUnableToPlayAd(String placementReferenceId, String reason) {
                // Only clears the timeout; the load listener is not told that the ad could not
                // play.
                cancelTimeout();
            }

            @Override
            public void onAdAvailabilityUpdate(String placementReferenceId, boolean isAdAvailable) {
                // Only this placement turning playable counts.
                if (!isAdAvailable || !TextUtils.equals(placementReferenceId, placementId)) {
                    return;
                }
                cancelTimeout();
                // Loaded is reported once, while waitingForLoad is set; show also clears it.
                if (callback != null && waitingForLoad) {
                    waitingForLoad = false;
                    callback.onAdLoaded(VungleRewardAd.this);
                }
            }
        };

        VungleRewardAd(Context context, String appId, String placementId, String sessionId, RewardAdapter.AdLoadListener callback,
                       long timeoutMillis, final long expireTime) {
            this.appId = appId;
            this.placementId = placementId;
            this.context = context;
            this.callback = callback;
            this.timeoutMillis = timeoutMillis;
            this.expireTime = expireTime;
            // On firing it marks the load as timed out, delivers NETWORK_TIMEOUT and nulls the
            // callback, so an availability update that comes later reports nothing.
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    timedOut = true;
                    if (VungleRewardAd.this.callback != null) {
                        VungleRewardAd.this.callback.onAdFailed(RewardErrorCode.NETWORK_TIMEOUT);
                        VungleRewardAd.this.callback = null;
                    }
                    if (VungleRewardAd.this.callback != null) {
                        VungleRewardAd.this.callback.onAdFailed(RewardErrorCode.NETWORK_TIMEOUT);
                        VungleRewardAd.this.callback = null;
                    }
                }
            };

            // Every ad reads the same singleton and its global AdConfig, which show passes to
            // playAd.
            vunglePub = VunglePub.getInstance();
            adConfig = vunglePub.getGlobalAdConfig();
            expiration = expireTime;
            adSource = RewardAdSource.VUNGLE_REWARD_VIDEO;
            if (!TextUtils.isEmpty(sessionId)) {
                trackInfo = new TrackInfo(sessionId);
                trackInfo.placementId = placementId;
                trackInfo.sourceKey = RewardAdSource.VUNGLE_REWARD_VIDEO.key;
                trackInfo.timeout = this.timeoutMillis;
                trackInfo.adCount = 1;
            }
        }

        @Override
        public final boolean isAdLoaded() {
            return (vunglePub != null && vunglePub.isAdPlayable(placementId));
        }

        @Override
        public final void show() {
            try {
                // Plays only a playable placement and swallows SDK exceptions. Clearing
                // waitingForLoad stops a later availability update from reporting onAdLoaded.
                if (vunglePub != null && vunglePub.isAdPlayable(placementId)) {
                    vunglePub.playAd(placementId, adConfig);
                    waitingForLoad = false;
                }
            } catch (Exception e) {
                //no op
            }
        }

        @Override
        public final void destroy() {
            destroyed = true;
            if (vunglePub != null) {
                // Clears the listeners on the shared singleton, so no ad receives Vungle events
                // until a later load installs one again.
                vunglePub.clearEventListeners();
            }
            if (callback != null) {
                // With the callback gone, neither a later availability update nor the timeout can
                // notify.
                callback = null;
            }
            cancelTimeout();
        }

        @Override
        public final void recordImpression() {
            TrackLogger.logImpression(context, trackInfo, "");
        }

        @Override
        public final void recordClick() {
            TrackLogger.logClick(context, trackInfo, "");
        }

        /**
         * Removes every pending message on this handler; timeoutTask is the only thing load posts
         * to it.
         */
        void cancelTimeout() {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);

            }
        }

        /**
         * Status 1 means success and 0 means failure. When timedOut is set, NETWORK_TIMEOUT is
         * logged as the code, with the real code's errorCode as the extra.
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
    }
}
