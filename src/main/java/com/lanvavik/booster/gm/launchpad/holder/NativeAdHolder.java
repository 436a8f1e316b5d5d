/*
 * View holder that shows one native ad in the launchpad list. The constructor looks up the text
 * and media views and builds a NativeViewBinder rooted at the ad_root view. bind copies the ad's
 * static fields into the LaunchpadAdItem, fills the views from that item, and finally calls
 * prepare with the binder. Fields persist across binds, so the previous ad can be cleared and the
 * listener reused.
 */
package com.lanvavik.booster.gm.launchpad.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.commonlib.image.ImageLoader;
import com.android.commonlib.recycler.holder.BaseViewHolder;
import com.lanvavik.booster.gm.R;
import com.lanvavik.booster.gm.launchpad.model.LaunchpadAdItem;

import org.galvalor.stark.nativeads.NativeViewBinder;
import org.galvalor.stark.nativeads.StarkNativeAd;
import org.galvalor.stark.nativeads.StaticNativeAd;
import org.galvalor.stark.nativeads.view.MediaView;

/**
 * 启动器中的原生广告
 */
public final class NativeAdHolder extends BaseViewHolder {
    private Context context = null;
    private LaunchpadAdItem adItem;
    private StarkNativeAd nativeAd;
    private StarkNativeAd.a_2 adListener = null;
    private NativeViewBinder adView;
    private MediaView mediaView;
    private TextView actionView;
    private TextView titleView;
    private TextView summaryView;
    private ImageLoader imageLoader;

    /**
     * View lookups and the binder happen once per holder, and every later bind reuses them.
     */
    public NativeAdHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        mediaView = (MediaView) itemView.findViewById(R.id.banner);
        actionView = (TextView) itemView.findViewById(R.id.action);
        titleView = (TextView) itemView.findViewById(R.id.title);
        summaryView = (TextView) itemView.findViewById(R.id.summary);

        // 构建广告容器
        NativeViewBinder.Builder builder = new NativeViewBinder.Builder(itemView.findViewById(R.id.ad_root));
        builder.d = R.id.title;
        builder.d = R.id.summary;
        builder.mainImageId = R.id.banner;
        builder.callToActionId = R.id.action;
        builder.adChoiceId = R.id.ad_choice;
        adView = builder.build();

        imageLoader = ImageLoader.getInstance(context);
    }

    @Override
    public final void bind(Object data) {
        // The instanceof check also rejects null, and an early return leaves the views showing the
        // previous bind's content.
        if (data == null || !(data instanceof LaunchpadAdItem)) {
            return;
        }
        adItem = (LaunchpadAdItem) data;
        // This return comes before the clear below, so an ad without static data leaves the
        // earlier ad attached.
        if (adItem.nativeAd == null || adItem.nativeAd.getStaticNativeAd() == null) {
            return;
        }

        // A recycled holder still holds the ad from its previous bind, so that old ad is
        // cleared from adView.root before the field is replaced below.
        if (nativeAd != null) {
            nativeAd.clear(adView.root);
        }

        nativeAd = adItem.nativeAd;
        // The listener is created lazily once and then shared by every ad this holder binds.
        if (adListener == null) {
            adListener = new StarkNativeAd.a_2() {
                @Override
                public final void a(View view) {
                }
                @Override
                public final void onClick(View view) {
                }
            };
        }
        nativeAd.a(adListener);

        StaticNativeAd adData = nativeAd.getStaticNativeAd();
        // When the ad has no main image or icon, any URL already stored on the item is kept rather
        // than reset.
        if (adData.mainImage != null) {
            adItem.imageUrl = adData.mainImage.url;
        }
        adItem.title = adData.title;
        adItem.summary = adData.text;
        if (adData.iconImage != null) {
            adItem.iconUrl = adData.iconImage.url;
        }
        adItem.actionText = adData.callToAction;

        // With an empty imageUrl and a nonzero defaultBannerRes, the fallback background is used;
        // when both are missing, mediaView is left unchanged.
        if (!TextUtils.isEmpty(adItem.imageUrl)) {
            imageLoader.load(mediaView, adItem.imageUrl, R.drawable.ads_default_img);
        } else if (adItem.defaultBannerRes != 0) {
            mediaView.setBackgroundResource(adItem.defaultBannerRes);
        }
        actionView.setText(adItem.actionText);
        titleView.setText(adItem.title);
        summaryView.setText(adItem.summary);

        // prepare runs last, after the listener is attached and the texts are set.
        nativeAd.prepare(adView);
    }
}
