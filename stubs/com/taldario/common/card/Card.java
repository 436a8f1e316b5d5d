/* Stand-in for the maker's card library: one card of an info flow, wrapping its model. */
package com.taldario.common.card;

import android.view.View;

public abstract class Card<T> {
    public final T data;

    protected Card(T data) {
        this.data = data;
    }

    /** The layout the flow inflates for this card. */
    public abstract int getLayoutId();

    /** Shows the model in a view inflated from getLayoutId. */
    public abstract void bindView(View view);
}
