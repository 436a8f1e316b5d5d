/*
 * Callback that NotifyCleanAdLoader.loadAd uses when no cached ad exists. It stores the ad on the
 * activity, hides the close view, binds the ad and slides the card down into place over 600 ms.
 */
package com.valtaza.ads.notifyclean;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import org.galvalor.stark.nativeads.StarkNativeAd;

class AdLoadListener implements NotifyCleanAdLoader.AdListener {
    final NotifyCleanCardActivity activity;

    AdLoadListener(NotifyCleanCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(final StarkNativeAd ad) {
        activity.nativeAd = ad;
        // A null ad clears nativeAd and leaves the close view visible.
        if (activity.nativeAd != null) {
            activity.closeView.setVisibility(View.GONE);
            activity.bindAd();
            AnimatorSet slideIn = new AnimatorSet();
            slideIn.playTogether(ObjectAnimator.ofFloat(activity.adCardView, View.TRANSLATION_Y, -activity.cardOffsetY, 0).setDuration(600));
            slideIn.start();
        }
    }
}
