/*
 * Binds an AppLockCardModel to a result card: the model's title goes into the title text, the
 * subtitle is hidden and the banner is always the fixed app-lock drawable. A tap anywhere on the
 * card background is passed to the model's listener along with the holder's adapter position.
 */
package com.renrenor.tools.booster.widget.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenor.tools.booster.R;
import com.renrenor.tools.booster.widget.card.model.AppLockCardModel;
import com.renrenor.tools.booster.widget.card.model.CardModel;

public final class AppLockCardViewHolder extends BaseViewHolder implements View.OnClickListener {
    AppLockCardModel model;
    private ImageView banner;
    private TextView titleText;
    private TextView subtitleText;
    private LinearLayout background;

    public AppLockCardViewHolder(View view) {
        super(view);
        banner = (ImageView) view.findViewById(R.id.iv_banner);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        subtitleText = (TextView) view.findViewById(R.id.tv_subtitle);
        background = (LinearLayout)view.findViewById(R.id.id_result_card_feature_bg);
    }

    @Override
    public void bind(CardModel cardModel) {
        if (cardModel == null) {
            return;
        }
        model = (AppLockCardModel) cardModel;
        if (model == null) {
            return;
        }
        // This holder is registered as the click target and onClick reads the model field, so a
        // click always refers to the most recent successful bind.
        background.setOnClickListener(this);
        titleText.setText(model.title);
        subtitleText.setVisibility(View.GONE);
        banner.setImageResource(R.drawable.applock_stay_illustration_applock);
    }

    @Override
    public void onClick(View view) {
        // Clicks that come before any successful bind, or on a model with no listener, are
        // ignored.
        if(model != null && model.listener != null) {
            model.listener.onCardClick(getAdapterPosition(), model);
        }
    }
}
