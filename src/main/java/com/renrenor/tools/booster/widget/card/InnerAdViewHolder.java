/*
 * Fills a house-ad card from an InnerAdModel. Banner and logo images are loaded from URLs through
 * ImageLoader with placeholders, falling back to resource ids, and the title, action text and
 * optional summary are copied into their views. The action button and the main container each take
 * their own click listener from the model.
 */
package com.renrenor.tools.booster.widget.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonlib.image.ImageLoader;
import com.renrenor.tools.booster.R;
import com.renrenor.tools.booster.widget.card.model.CardModel;
import com.renrenor.tools.booster.widget.card.model.InnerAdModel;

public final class InnerAdViewHolder extends BaseViewHolder implements CardBinder {
    private Context context;

    public InnerAdViewHolder(View view) {
        super(view);
        context = view.getContext();
        bannerImage = (ImageView) view.findViewById(R.id.inner_ad_banner);
        actionButton = (TextView) view.findViewById(R.id.inner_ad_action_button);
        mainContainer = view.findViewById(R.id.inner_ad_main_container);
        logoImage = (ImageView) view.findViewById(R.id.inner_ad_logo);
        titleText = (TextView) view.findViewById(R.id.inner_ad_title);
        summaryText = (TextView) view.findViewById(R.id.inner_ad_summary);
        imageLoader = ImageLoader.getInstance(context);
    }

    private ImageView logoImage;
    private ImageView bannerImage;
    private TextView actionButton;
    private TextView titleText;
    private TextView summaryText;
    private View mainContainer;

    private ImageLoader imageLoader;

    @Override
    public void bind(CardModel cardModel) {
        if (cardModel == null) {
            return;
        }

        // A non-null model of any other type fails this cast with ClassCastException.
        InnerAdModel model = (InnerAdModel) cardModel;

        // A URL takes precedence over bannerRes. With neither set, the banner view is left as the
        // previous bind set it.
        if (!TextUtils.isEmpty(model.bannerUrl)) {
            imageLoader.loadWithPlaceholder(bannerImage, model.bannerUrl, R.drawable.default_banner);
        } else if (model.bannerRes != 0) {
            bannerImage.setBackgroundResource(model.bannerRes);
        }

        // The logo follows the same URL-then-resource order but, unlike the banner, is hidden when
        // neither is set.
        if (!TextUtils.isEmpty(model.logoUrl)) {
            imageLoader.loadWithPlaceholder(logoImage, model.logoUrl, R.drawable.default_apk_icon);
            logoImage.setVisibility(View.VISIBLE);
        } else if (model.logoRes != 0) {
            logoImage.setBackgroundResource(model.logoRes);
            logoImage.setVisibility(View.VISIBLE);
        } else {
            logoImage.setVisibility(View.GONE);
        }

        titleText.setText(model.title);
        actionButton.setText(model.actionText);

        if (TextUtils.isEmpty(model.summary)) {
            summaryText.setVisibility(View.GONE);
        } else {
            summaryText.setText(model.summary);
            summaryText.setVisibility(View.VISIBLE);
        }

        // Listeners are replaced on every bind, so a null listener in the model clears the one
        // left on a recycled card.
        actionButton.setOnClickListener(model.actionClickListener);
        mainContainer.setOnClickListener(model.containerClickListener);
    }
}
