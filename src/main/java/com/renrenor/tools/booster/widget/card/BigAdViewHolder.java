/*
 * Shows a large native ad card. bind copies the model's heading text into the BigAdsView, attaches
 * one reusable click listener to the model's StarkNativeAd, and hands the ad to AdViewBinder. The
 * first time a given model is bound, it also plays an entrance animation. The click listener reads
 * the holder's model and context fields at click time, so it serves whichever model was bound
 * last. A click reports statistics through LauncherStats and then calls the model's own click
 * listener.
 */
package com.renrenor.tools.booster.widget.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.lib.ads.AdViewBinder;
import com.lib.ads.view.BigAdsView;
import com.lib.ads.view.BigAdsViewBottom;
import com.renrenor.launcher.stats.LauncherStats;
import com.renrenor.tools.booster.widget.card.model.BigAdModel;
import com.renrenor.tools.booster.widget.card.model.CardModel;

public final class BigAdViewHolder extends BaseViewHolder {
    private org.galvalor.stark.nativeads.StarkNativeAd nativeAd;
    private org.galvalor.stark.nativeads.StarkNativeAd.a_2 adClickListener = null;
    private BigAdsView adsView;
    BigAdModel model;
    Context context;

    public BigAdViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        adsView = (BigAdsView) view;
    }

    @Override
    public void bind(CardModel cardModel) {
        // Anything other than a BigAdModel, including null, leaves the holder untouched.
        if (cardModel != null && cardModel instanceof BigAdModel) {
            model = (BigAdModel) cardModel;
        } else {
            return;
        }

        if (adsView != null && model != null) {
            adsView.setTopTitle(model.title);
        }

        if (adsView != null && model != null) {
            adsView.setTopDesc(model.summary);
        }

        // With no native ad or no static content, the header text is still updated, but no ad is
        // bound and no animation runs.
        if (model == null || model.nativeAd == null || model.nativeAd.getStaticNativeAd() == null) return;

        nativeAd = model.nativeAd;

        if (adClickListener == null) {
            adClickListener = new org.galvalor.stark.nativeads.StarkNativeAd.a_2() {
                @Override
                public void a(View view) {

                }

                @Override
                public void onClick(View view) {
                    if (context != null) {
                        int code = -1;
                        // Picks a stats code by adType. adType 2 gives 10414 and 3 gives 10415.
                        // Types 13 to 19 are handled in the nested switch, and any other type
                        // leaves code at -1, so nothing is reported.
                        switch (model.adType) {
                            case 2:
                                code = 10414;
                                break;
                            case 3:
                                code = 10415;
                                break;
                            default:
                                switch (model.adType) {
                                    case 13:
                                        code = 10416;
                                        break;
                                    case 14:
                                        code = 10417;
                                        break;
                                    case 15:
                                        code = 10432;
                                        break;
                                    case 16:
                                        code = 10457;
                                        break;
                                    case 17:
                                        code = 10494;
                                        break;
                                    case 18:
                                        code = 10513;
                                        break;
                                    case 19:
                                        code = 10541;
                                        break;
                                }
                                break;
                        }
                        // A matched code is reported together with the shared code 10063, so each
                        // counted click increments both.
                        if (code > 0) {
                            LauncherStats.report(context, code, 1);
                            LauncherStats.report(context, 10063, 1);
                        }
                    }

                    // The model's listener runs even when context is null or when the type had no
                    // stats code.
                    if (model.clickListener != null) {
                        model.clickListener.onClick(view);
                    }
                }
            };

        }
        nativeAd.a(adClickListener);
        // The bottom layout variant gets a BigAdBottomListener built from this holder and that
        // view. The plain layout is bound with no listener.
        if (adsView instanceof BigAdsViewBottom) {
            BigAdsViewBottom viewBottom = (BigAdsViewBottom) adsView;
            AdViewBinder.bindAd(viewBottom, model.nativeAd, new BigAdBottomListener(this, viewBottom));
        } else {

            AdViewBinder.bindAd(adsView, model.nativeAd, null);

        }

        // animated is set on the model before the animation starts. A later rebind of the same
        // model, such as after scrolling, therefore shows the content without replaying the
        // entrance.
        if (!model.animated) {
            model.animated = true;
            if (adsView != null) {
                BigAdsView view = adsView;
                if (view.canPlayAnimation()) {
                    if (view.actionView != null) {
                        view.actionView.setIsCanAnim(true);
                    }
                    // Title and description slide up from half the screen height while fading in.
                    float startY = view.getResources().getDisplayMetrics().heightPixels / 2;
                    ObjectAnimator titleAlpha = ObjectAnimator.ofFloat(view.topTitleView, "alpha", 0f, 1f);
                    ObjectAnimator descAlpha = ObjectAnimator.ofFloat(view.topDescView, "alpha", 0f, 1f);
                    ObjectAnimator contentAlpha = ObjectAnimator.ofFloat(view.adContentView, "alpha", 0f, 1f);
                    // contentSet is started from the header's end callback, and the content fade
                    // also has its own 500 ms start delay, so the ad content begins fading in
                    // about 1000 ms after the header starts. Meanwhile the header slides up, for
                    // example from 960 px on a 1920 px-high display.
                    contentAlpha.setStartDelay(500);
                    ObjectAnimator titleTranslation = ObjectAnimator.ofFloat(view.topTitleView, "translationY", startY, 0f);
                    ObjectAnimator descTranslation = ObjectAnimator.ofFloat(view.topDescView, "translationY", startY, 0f);
                    final AnimatorSet contentSet = new AnimatorSet();
                    contentSet.play(contentAlpha);
                    AnimatorSet headerSet = new AnimatorSet();
                    headerSet.playTogether(titleAlpha, descAlpha, titleTranslation, descTranslation);
                    headerSet.setDuration(500);
                    headerSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            contentSet.start();
                        }
                    });
                    headerSet.start();
                }
            }
        }

    }

}
