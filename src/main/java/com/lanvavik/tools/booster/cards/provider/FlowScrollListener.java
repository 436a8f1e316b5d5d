/*
 * Keeps the furthest adapter position seen so far, taken from the last laid-out child, and never
 * lowers it.
 */
package com.lanvavik.tools.booster.cards.provider;

import android.support.v7.widget.RecyclerView;

/**
 * Scroll hook of the result flow: it remembers the furthest card the user has scrolled to.
 */
public class FlowScrollListener extends RecyclerView.OnScrollListener {
    public int furthestPosition;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int count = recyclerView.getChildCount();
        if (manager != null && count > 0) {
            // Math.max keeps the value rising. For example, if the user scrolls to position 9 and
            // back to 4, it stays 9; only a new listener starts again at 0.
            furthestPosition = Math.max(furthestPosition,
                    manager.getPosition(recyclerView.getChildAt(count - 1)));
        }
    }
}
