/*
 * Wraps one loaded ad, either a native ad or an interstitial, and forwards expiry, readiness,
 * showability, release and show to whichever field is set, checking the native ad first. With
 * neither field set, isExpired, isReady and canShow all return true. The five-argument constructor
 * makes a native holder carrying priority and extra, and the three-argument one makes an
 * interstitial holder that leaves them at defaults. For a native holder, show starts
 * NativeAdActivity; for an interstitial holder, it shows the ad and then relays shown, clicked and
 * closed events to the holder's listener.
 */
package org.galvalor.stark.interstitial.comb;

import android.content.Context;
import android.content.Intent;

import org.galvalor.stark.interstitial.InterstitialAd;
import org.galvalor.stark.interstitial.comb.activity.NativeAdActivity;
import org.galvalor.stark.nativeads.NativeAd;

public final class InterstitialHolder {

    public static final int TYPE_NATIVE = 1;
    public static final int TYPE_INTERS = 2;
    /**
     * Both constructors overwrite this default, so type always reflects which constructor built
     * the holder.
     */
    public int type = TYPE_NATIVE;
    public int priority;
    public String unitId;
    public String extra;
    public InterstitialAd interstitial;
    public NativeAd nativeAd;
    public InterstitialListener listener;
    private Context context;
    private boolean preload = false;

    public InterstitialHolder(Context context, String unitId, int priority, String extra, boolean preload) {
        this.type = TYPE_NATIVE;
        this.unitId = unitId;
        this.context = context;
        this.priority = priority;
        this.extra = extra;
        this.preload = preload;
    }

    public InterstitialHolder(Context context, String unitId, boolean preload) {
        this.type = TYPE_INTERS;
        this.unitId = unitId;
        this.context = context;
        this.preload = preload;
    }

    /**
     * Worked case for the interstitial branch: with loadTime 1000 and expireDuration 500, a
     * current time of 1600 gives 600 > 500, so the ad is expired. A time of 1400 gives 400, so it
     * is still valid.
     */
    public final boolean isExpired() {
        if (nativeAd != null) {
            return nativeAd.isExpired();
        } else if (interstitial != null) {
            InterstitialAd ad = interstitial;
            long currentTimeMillis = System.currentTimeMillis();
            // A clock set back before the load time also counts as expired
            return currentTimeMillis < ad.loadTime || currentTimeMillis - ad.loadTime > ad.expireDuration;
        } else {
            return true;
        }
    }

    public final boolean isReady() {
        if (nativeAd != null) {
            return nativeAd.isReady();
        } else if (interstitial != null){
            return interstitial.ready;
        } else {
            return true;
        }
    }

    public final boolean canShow() {
        if (nativeAd != null) {
            return nativeAd.canShow();
        } else if (interstitial != null){
            return interstitial.canShow();
        } else {
            return true;
        }
    }

    /**
     * Only one ad is released, and the native branch wins. If both fields were set, the
     * interstitial would be left alone.
     */
    public final void release() {
        if (nativeAd != null) {
            nativeAd.setNativeEventListener(null);
            nativeAd.destroy();
        } else if (interstitial != null){
            interstitial.adListener = null;
            interstitial.destroy();
        }
    }

    @Deprecated
    public final void unbindView() {
        if (nativeAd != null) {
            nativeAd.prepare(null);
            nativeAd.setNativeEventListener(null);
        }
    }

    public final void show() {
        // The branch is chosen by type, not by which field is filled. A TYPE_NATIVE holder with no
        // nativeAd does nothing.
        if (type == TYPE_NATIVE) {
            if (nativeAd != null) {
                Intent intent = new Intent(context, NativeAdActivity.class);
                // NEW_TASK is required to start an activity from a non-activity context, such as
                // the application context the loader supplies.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The activity receives only the unit id, not the ad object.
                intent.putExtra("unitId", unitId);
                context.startActivity(intent);
            }
        } else if (interstitial != null){
            // An interstitial that is not loaded is neither shown nor given listeners.
            if (!interstitial.isLoaded()) {
                return;
            }
            interstitial.show();
            // These relays read listener each time an event fires, so a listener assigned after
            // show still receives the events. Any adListener set earlier is replaced.
            interstitial.adListener = new InterstitialAd.AdListener() {
                @Override
                public void onAdShown() {
                    if (listener != null) { listener.onShown(); }
                }
                @Override
                public void onAdClicked() {
                    if (listener != null) { listener.onClicked(); }
                }
            };
            interstitial.closeListener = new InterstitialAd.CloseListener() {
                @Override
                public void onAdClosed() {
                    if (listener != null) { listener.onClosed(); }
                }
            };
        }
    }

    public interface InterstitialListener {
        void onShown();
        void onClicked();
        void onClosed();
    }
}
