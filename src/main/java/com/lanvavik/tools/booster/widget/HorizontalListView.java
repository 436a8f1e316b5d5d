/*
 * Lays out every adapter row in one horizontal strip during onLayout and moves through it by
 * scrolling the view's own content with scrollTo. A GestureDetector turns drags into clamped
 * scroll offsets and taps into item clicks by testing child bounds. The rows list keeps the views
 * the adapter returned so each layout hands them back for reuse; data changes trigger a new
 * layout, and invalidation drops the kept views first.
 */
package com.lanvavik.tools.booster.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that lays its adapter's rows side by side, scrolls sideways with a drag and reports a tap
 * on a row to its OnItemClickListener. It keeps every row (the lists it shows are short).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    /**
     * Row views by position, passed back to getView as convertView; emptied when the adapter
     * changes or invalidates.
     */
    private final List<View> rows = new ArrayList<>();
    private final GestureDetector gestures;
    private ListAdapter adapter;
    /**
     * Sum of the row widths from the last layout, used to bound scrolling.
     */
    private int contentWidth;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The new layout rebinds each row through getView with its kept view.
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // The kept views may no longer fit the data, so none are offered for reuse.
            rows.clear();
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is needed for the detector to report the scrolls and taps
                // that follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is the distance since the last scroll event, positive when the finger moves
                // left, which raises scrollX and moves the rows left with the finger.
                scrollTo(clampScroll(getScrollX() + (int) dx), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Child bounds do not change when scrolling, so the tap is shifted into content
                // coordinates: a tap at 50 with scrollX 200 hits the row spanning 200 to 300.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // The child index is the adapter position because onLayout adds every row,
                        // in order.
                        return performItemClick(child, i, adapter.getItemId(i));
                    }
                }
                // A tap beyond the last row is not a click.
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // The old adapter stops notifying this view, so its changes cannot relayout the new
            // list.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // Views made by the old adapter are not offered to the new one.
        rows.clear();
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // There is never a selected row, and setSelection below ignores its argument.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every layout detaches all children and rebuilds the strip, so row count and order always
        // follow the adapter.
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        int height = bottom - top;
        int x = 0;
        for (int i = 0; i < count; i++) {
            // The view kept for this position, if any, is offered as convertView.
            View row = adapter.getView(i, i < rows.size() ? rows.get(i) : null, this);
            if (i < rows.size()) {
                rows.set(i, row);
            } else {
                rows.add(row);
            }
            LayoutParams params = row.getLayoutParams();
            // addViewInLayout attaches the child without requesting another layout from inside
            // onLayout.
            addViewInLayout(row, -1, params != null ? params : generateDefaultLayoutParams(), true);
            // An unspecified width lets each row take its natural width; its height is forced to
            // this view's height.
            row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // Example: rows 120 and 80 wide sit at 0 to 120 and 120 to 200, giving contentWidth
            // 200.
            row.layout(x, 0, x + row.getMeasuredWidth(), height);
            x += row.getMeasuredWidth();
        }
        contentWidth = x;
        // Clamping again keeps the offset valid when rows went away or the view grew.
        scrollTo(clampScroll(getScrollX()), 0);
        invalidate();
    }

    private int clampScroll(int scrollX) {
        // The limit is content width minus view width, floored at 0: 200 of content in a 150 view
        // allows 0 to 50, and content narrower than the view holds scrolling at 0.
        return Math.max(0, Math.min(scrollX, contentWidth - getWidth()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The default handling runs only for events the detector did not use.
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
