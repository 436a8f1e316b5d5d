/*
 * Tracks one horizontal drag per touch sequence and turns it into a sideways shift of the whole
 * layout. A down event records the start point and whether it hit the target view.
 * onInterceptTouchEvent takes the stream from children once the drag is clearly rightward.
 * onTouchEvent then moves the layout, and on release either slides it off and finishes the hosting
 * activity or animates it back to zero. downX, downY, onTarget and dragging are shared by both
 * handlers and reset on every down.
 */
package com.taldario.battery.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Swipe to unlock: a drag to the right moves the screen along, and one that passes a third of its
 * width closes the lock screen; a shorter one springs back. A drag that starts on the target view is
 * left to it. The layout takes a drag only past twice the touch slop, so a card swipe or a list
 * scroll, which claim theirs at the slop, keep theirs.
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * Scaled to the device; the intercept test uses twice this value, while the direct touch path
     * uses it once.
     */
    private final int touchSlop;
    private View targetView;
    private float downX;
    private float downY;
    private boolean onTarget;
    private boolean dragging;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTargetView(View view) {
        this.targetView = view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            down(event);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !onTarget) {
            float dx = event.getRawX() - downX;
            // Recomputed on every move, so it turns true only when the rightward distance beats
            // both the doubled slop and the vertical distance. With a slop of 8 px, a move of dx
            // 20 and dy 5 is taken, but dx 15 is not. Once true, the rest of the stream goes to
            // onTouchEvent.
            dragging = dx > 2 * touchSlop && dx > Math.abs(event.getRawY() - downY);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getRawX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(event);
                // Declining a down on the target lets the target's events pass through untouched;
                // elsewhere the layout keeps the stream even when no child took the down.
                return !onTarget;
            case MotionEvent.ACTION_MOVE:
                dragging = dragging || dx > touchSlop;
                if (dragging) {
                    // Clamped at zero so a drag back to the left of the start point never moves
                    // the screen leftward.
                    setTranslationX(Math.max(0f, dx));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a real UP past a third of the width counts: on a 1080 px wide layout, dx
                // must exceed 360. A CANCEL always springs back.
                if (dragging && event.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f
                        && getActivity() != null) {
                    animate().translationX(getWidth()).setDuration(150).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            getActivity().finish();
                        }
                    });
                } else {
                    animate().translationX(0f).setDuration(150);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void down(MotionEvent event) {
        downX = event.getRawX();
        downY = event.getRawY();
        dragging = false;
        // With no target set, every down counts as off-target.
        onTarget = targetView != null && isOver(targetView, event);
    }

    private static boolean isOver(View view, MotionEvent event) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return event.getRawX() >= at[0] && event.getRawX() < at[0] + view.getWidth()
                && event.getRawY() >= at[1] && event.getRawY() < at[1] + view.getHeight();
    }

    private Activity getActivity() {
        Context context = getContext();
        // Unwraps wrapper contexts until an Activity or a non-wrapper is reached.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
