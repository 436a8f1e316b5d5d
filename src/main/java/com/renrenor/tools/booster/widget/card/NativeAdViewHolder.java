/*
 * Shows a Stark native ad in a card. bind clears the previously shown ad from the ad root and
 * attaches the click listener. It then copies the ad's static content into the NativeAdModel,
 * fills the media, logo and text views, and finally calls prepare with the view binder built once
 * in the constructor. Clicks report a stats code chosen from the bound model's adType.
 */
package com.renrenor.tools.booster.widget.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonlib.image.ImageLoader;
import com.renrenor.launcher.stats.LauncherStats;
import com.renrenor.tools.booster.R;
import com.renrenor.tools.booster.widget.card.model.CardModel;
import com.renrenor.tools.booster.widget.card.model.NativeAdModel;

import org.galvalor.stark.nativeads.NativeViewBinder;
import org.galvalor.stark.nativeads.StarkNativeAd;
import org.galvalor.stark.nativeads.StaticNativeAd;
import org.galvalor.stark.nativeads.view.MediaView;

public final class NativeAdViewHolder extends BaseViewHolder implements CardBinder {
    private MediaView mediaView;
    private TextView actionButton;
    private ImageView logoImage;
    private TextView titleText;
    private TextView summaryText;
    private StarkNativeAd nativeAd;
    private StarkNativeAd.a_2 adClickListener = null;
    private NativeViewBinder adViewBinder;
    private Context context = null;
    private ImageLoader imageLoader;
    private NativeAdModel boundModel;

    public NativeAdViewHolder(View view) {
        super(view);
        context = view.getContext();
        mediaView = (MediaView) view.findViewById(R.id.banner);
        actionButton = (TextView) view.findViewById(R.id.action);
        logoImage = (ImageView) view.findViewById(R.id.logo);
        titleText = (TextView) view.findViewById(R.id.title);
        summaryText = (TextView) view.findViewById(R.id.summary);

        // The view binder is built once from the ad_root view and the view ids set below, and is
        // reused for every ad this holder shows.
        NativeViewBinder.Builder builder = new NativeViewBinder.Builder(view.findViewById(R.id.ad_root));
        builder.d = R.id.title;
        builder.d = R.id.summary;
        builder.iconImageId = R.id.logo;
        builder.mainImageId = R.id.banner;
        builder.callToActionId = R.id.action;
        builder.adChoiceId = R.id.ad_choice;
        adViewBinder = builder.build();

        imageLoader = ImageLoader.getInstance(context);

    }

    @Override
    public void bind(CardModel cardModel) {
        if (cardModel == null) {
            return;
        }
        final NativeAdModel model = (NativeAdModel) cardModel;

        // With no ad, or when getStaticNativeAd() returns null, the bind stops early and the
        // holder keeps its previous content.
        if (model.nativeAd == null || model.nativeAd.getStaticNativeAd() == null) return;

        // The ad from the previous bind is cleared from the root before the new one replaces it.
        if (nativeAd != null) {
            nativeAd.clear(adViewBinder.root);
        }
        nativeAd = model.nativeAd;
        boundModel = model;

        // The listener is created once per holder and reads the model of the latest bind, so
        // clicks report the adType of the ad shown now.
        if (adClickListener == null) {
            adClickListener = new StarkNativeAd.a_2() {
                @Override
                public void a(View view) {

                }

                @Override
                public void onClick(View view) {
                    if (context != null) {
                        int code = -1;
                        // adType 1, 2 and 3 map to 10066, 10065 and 10064, and the other listed
                        // types have their own codes. Unlisted types such as 15 or 17 leave code
                        // at -1 and report nothing.
                        switch (boundModel.adType) {
                            case 1:
                                code = 10066;
                                break;
                            case 2:
                                code = 10065;
                                break;
                            case 3:
                                code = 10064;
                                break;
                            case 13:
                                code = 10108;
                                break;
                            case 14:
                                code = 10409;
                                break;
                            case 16:
                                code = 10456;
                                break;
                            case 18:
                                code = 10512;
                                break;
                            case 19:
                                code = 10540;
                                break;
                        }
                        // As in the big ad card, a matched code is reported along with 10063. This
                        // listener only reports statistics and calls no model click listener.
                        if (code > 0) {
                            LauncherStats.report(context, code, 1);
                            LauncherStats.report(context, 10063, 1);
                        }
                    }
                }
            };
        }
        nativeAd.a(adClickListener);

        // The ad's static content overwrites the model's title, summary and action text. bannerUrl
        // and iconUrl are overwritten only when the ad has those images; otherwise the earlier
        // values remain.
        StaticNativeAd ad = nativeAd.getStaticNativeAd();
        if (ad.mainImage != null) {
            model.bannerUrl = ad.mainImage.url;
        }
        model.title = ad.title;
        model.summary = ad.text;
        if (ad.iconImage != null) {
            model.iconUrl = ad.iconImage.url;
        }

        model.actionText = ad.callToAction;

        // A non-empty banner URL is loaded into the MediaView with a placeholder. Otherwise
        // bannerRes is used if it is non-zero, and with neither set the view keeps what it showed
        // before.
        if (!TextUtils.isEmpty(model.bannerUrl)) {
            imageLoader.loadWithPlaceholder(mediaView, model.bannerUrl, R.drawable.ads_default_img);
        } else if (model.bannerRes != 0) {
            mediaView.setBackgroundResource(model.bannerRes);
        }

        // The icon is loaded without a placeholder, and a logo with no URL and no resource is
        // hidden.
        if (!TextUtils.isEmpty(model.iconUrl)) {
            imageLoader.load(logoImage, model.iconUrl);
            logoImage.setVisibility(View.VISIBLE);
        } else if (model.iconRes != 0) {
            logoImage.setBackgroundResource(model.iconRes);
            logoImage.setVisibility(View.VISIBLE);
        } else {
            logoImage.setVisibility(View.GONE);
        }

        actionButton.setText(model.actionText);
        titleText.setText(model.title);
        summaryText.setText(model.summary);
        // prepare runs last, after every view the binder names has been filled with content.
        nativeAd.prepare(adViewBinder);
    }

}
