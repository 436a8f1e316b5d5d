/*
 * Wraps card models in FlowCard, which keeps the model and a layout chosen at creation. createCard
 * picks the ad, boost-result or default flow layout, and createItemCard always uses the item
 * layout. bindView hands ad models to their native ad, and for other cards it fills in the text,
 * click handlers and action button itself.
 */
package com.elderex.superb.booster.cpu.ui;

import android.view.View;
import android.widget.TextView;

import com.elderex.superb.booster.R;
import com.lanvavik.tools.booster.cards.provider.CardStyles;
import com.lanvavik.tools.booster.cards.provider.model.AdCardData;
import com.lanvavik.tools.booster.cards.provider.model.CardData;
import com.taldario.common.card.Card;

import org.galvalor.stark.nativeads.NativeViewBinder;
import org.galvalor.stark.nativeads.StarkNativeAd;

/**
 * Wraps card models as info-flow cards: createCard gives a full card, createItemCard a list item.
 */
public class CardFactory {
    public static Card<CardData> createCard(CardData data) {
        int layout = R.layout.flow_card;
        // The ad check comes first, so an AdCardData whose style is boostResult still gets the ad
        // layout.
        if (data instanceof AdCardData) {
            layout = R.layout.flow_card_ad;
        } else if (data.style == CardStyles.boostResult) {
            layout = R.layout.flow_card_result;
        }
        return new FlowCard(data, layout);
    }

    public static Card<CardData> createItemCard(CardData data) {
        return new FlowCard(data, R.layout.flow_card_item);
    }

    static class FlowCard extends Card<CardData> {
        private final int layoutId;

        FlowCard(CardData data, int layoutId) {
            super(data);
            this.layoutId = layoutId;
        }

        @Override
        public int getLayoutId() {
            return layoutId;
        }

        @Override
        public void bindView(View view) {
            // card_action may be missing from a layout, which is why the action block below checks
            // for null.
            TextView action = (TextView) view.findViewById(R.id.card_action);
            if (data instanceof AdCardData) {
                bindAd((AdCardData) data, view);
                return;
            }
            ((TextView) view.findViewById(R.id.card_title)).setText(data.title);
            ((TextView) view.findViewById(R.id.card_summary)).setText(data.summary);
            view.setOnClickListener(data.clickListener);
            // This has to follow setOnClickListener, which makes the view clickable; when the
            // listener is null, this line turns that off again.
            view.setClickable(data.clickListener != null);
            if (action != null) {
                action.setText(data.actionText);
                action.setOnClickListener(data.buttonClickListener);
                // The action shows only when showAction is set and there is a text; for example,
                // showAction true with a null actionText hides it.
                action.setVisibility(data.showAction && data.actionText != null ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * StarkNativeAd binds through a view binder that maps the card's title, summary, action
         * and icon ids. Any other ad type prepares the whole view itself, and a null ad leaves the
         * view unbound.
         */
        private static void bindAd(AdCardData data, View view) {
            if (data.nativeAd instanceof StarkNativeAd) {
                NativeViewBinder.Builder binder = new NativeViewBinder.Builder(view);
                binder.titleId = R.id.card_title;
                binder.textId = R.id.card_summary;
                binder.callToActionId = R.id.card_action;
                binder.iconImageId = R.id.card_icon;
                ((StarkNativeAd) data.nativeAd).prepare(binder.build());
            } else if (data.nativeAd != null) {
                data.nativeAd.prepare(view);
            }
        }
    }
}
