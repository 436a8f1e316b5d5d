/* Stand-in for the maker's common views: a RecyclerView that shows each touch event to a listener first. */
package com.taldario.common.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class EnhancedRecyclerView extends RecyclerView {
    private OnDispatchTouchEventListener dispatchTouchEventListener;

    public EnhancedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDispatchTouchEvent(OnDispatchTouchEventListener listener) {
        this.dispatchTouchEventListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (dispatchTouchEventListener != null) {
            dispatchTouchEventListener.onDispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    public interface OnDispatchTouchEventListener {
        void onDispatchTouchEvent(MotionEvent event);
    }
}
