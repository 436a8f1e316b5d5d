/*
 * Stand-in for the native-ad SDK (an ad network client). No network is reached: a load reports no
 * fill unless a test hands NativeAdLoader an ad with NativeAdLoader.fill.
 */
package org.galvalor.stark.nativeads;

import android.view.View;

public class NativeAd {
    private final NativeAdType adType;
    private final long expireAt;
    private boolean recycled;
    private boolean destroyed;
    NativeEventListener eventListener;
    View view;

    public NativeAd(NativeAdType adType, long lifeMillis) {
        this.adType = adType;
        this.expireAt = System.currentTimeMillis() + lifeMillis;
    }

    public NativeAdType getAdType() {
        return adType;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() > expireAt;
    }

    public boolean isRecycled() {
        return recycled;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean isReady() {
        return !destroyed && !isExpired();
    }

    public boolean canShow() {
        return isReady() && !recycled;
    }

    /** Shows the ad in view: a tap on it counts as a click. A null view releases the old one. */
    public void prepare(View view) {
        if (this.view != null) {
            this.view.setOnClickListener(null);
        }
        this.view = view;
        if (view != null) {
            recycled = true;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventListener != null) {
                        eventListener.onAdClicked();
                    }
                }
            });
        }
    }

    /** A click on the ad made by the app rather than by a tap on its view. */
    public void performClick() {
        if (eventListener != null) {
            eventListener.onAdClicked();
        }
    }

    public void setView(View view) {
        prepare(view);
    }

    public void setNativeEventListener(NativeEventListener listener) {
        this.eventListener = listener;
    }

    public void setEventListener(NativeEventListener listener) {
        this.eventListener = listener;
    }

    public void destroy() {
        prepare(null);
        eventListener = null;
        destroyed = true;
    }

    public interface NativeEventListener {
        void onAdClicked();
    }
}
