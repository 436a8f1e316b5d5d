/*
 * Fills a banner card from a BannerCardModel. The image is loaded from the model's URL through the
 * shared ImageLoader, and the title and summary texts are shown only when non-empty and are
 * collapsed otherwise. Clicks are taken by a dedicated pressed-state view, which gets the model's
 * click listener.
 */
package com.renrenor.tools.booster.widget.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonlib.image.ImageLoader;
import com.renrenor.tools.booster.R;
import com.renrenor.tools.booster.widget.card.model.BannerCardModel;
import com.renrenor.tools.booster.widget.card.model.CardModel;

public final class BannerCardViewHolder extends BaseViewHolder implements CardBinder {
    private ImageView bannerImage;
    private TextView titleText;
    private TextView summaryText;
    private View actionPressedView;

    private ImageLoader imageLoader;

    public BannerCardViewHolder(View view) {
        super(view);
        actionPressedView = view.findViewById(R.id.action_pressed_view);
        bannerImage = (ImageView) view.findViewById(R.id.banner);

        titleText = (TextView) view.findViewById(R.id.title);
        summaryText = (TextView) view.findViewById(R.id.summary);

        imageLoader = ImageLoader.getInstance(view.getContext());
    }

    @Override
    public void bind(CardModel cardModel) {
        // The cast expects the adapter to pass only BannerCardModel instances here. Any other
        // model type fails with ClassCastException, and a null model fails at the listener line.
        final BannerCardModel model = (BannerCardModel) cardModel;

        actionPressedView.setOnClickListener(model.clickListener);

        imageLoader.load(bannerImage, model.imageUrl);

        // Both text branches set visibility explicitly, so a recycled holder never keeps the
        // visibility left by an earlier card.
        if (!TextUtils.isEmpty(model.title)) {
            titleText.setText(model.title);
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(model.summary)) {
            summaryText.setText(model.summary);
            summaryText.setVisibility(View.VISIBLE);
        } else {
            summaryText.setVisibility(View.GONE);
        }
    }
}
