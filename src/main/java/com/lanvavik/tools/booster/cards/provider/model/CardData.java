/*
 * The base model that every result-screen card subclass shares; all fields are public and filled
 * by the providers.
 */
package com.lanvavik.tools.booster.cards.provider.model;

import android.view.View;

/**
 * The model of one result-screen card: its texts, its action and where it stands in the flow.
 */
public class CardData {
    public CharSequence title;
    public CharSequence summary;
    public CharSequence actionText;
    /** Whether the card shows its action button. */
    public boolean showAction = true;
    /**
     * Fires on a tap anywhere on the card; buttonClickListener fires on the action button only.
     */
    public View.OnClickListener clickListener;
    public View.OnClickListener buttonClickListener;
    public int cardPosition;
    /** One of CardStyles. */
    public int style;
}
