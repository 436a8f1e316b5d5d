/*
 * Wraps a single view handed in at construction and returns it unchanged.
 */
package com.valtaza.ads.notifyclean;

import android.view.View;

/**
 * The view an ad is shown in.
 */
final class AdViewHolder {
    private View view;

    AdViewHolder(View view) {
        this.view = view;
    }

    View getView() {
        return view;
    }
}
