/*
 * A ListView meant to sit inside a ScrollView and scroll on its own. When the list sees a finger
 * go down, it tells the parent ScrollView to stop intercepting for that gesture, so the parent
 * cannot steal the drags. Call setParentScrollView first; until then the list acts as a plain
 * ListView.
 */
package com.elderex.superb.booster.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * A list inside a ScrollView that scrolls itself: while a finger is on the list, the parent
 * ScrollView does not take the gesture.
 */
public class InnerScrollableListView extends ListView {
    private ScrollView parentScrollView;

    public InnerScrollableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentScrollView(ScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Acting only on ACTION_DOWN is enough, because the disallow request lasts for the rest of
        // that gesture.
        if (parentScrollView != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            parentScrollView.requestDisallowInterceptTouchEvent(true);
        }
        // Returning super's answer keeps the ListView's own intercept logic, so the list can still
        // start scrolling itself.
        return super.onInterceptTouchEvent(ev);
    }
}
