/*
 * Base of every card type; the result list attaches both listeners to tip-style cards, and a null
 * listener leaves that part without a click action.
 */
package com.lanvavik.tools.booster.widget.result.item;

import android.view.View;

/**
 * One card of the result list. A tap on the card runs clickListener, a tap on its button (where
 * it has one) buttonClickListener.
 */
public class ResultItem {
    public View.OnClickListener clickListener;
    public View.OnClickListener buttonClickListener;
}
