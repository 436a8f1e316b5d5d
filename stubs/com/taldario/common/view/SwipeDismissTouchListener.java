/* Stand-in for an outside swipe-to-dismiss helper for RecyclerView. */
package com.taldario.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class SwipeDismissTouchListener implements RecyclerView.OnItemTouchListener {
    private final Callback callback;
    private final int touchSlop;
    private View downView;
    private int downPosition = RecyclerView.NO_POSITION;
    private float downX;
    private float downY;
    private boolean swiping;

    public SwipeDismissTouchListener(RecyclerView recyclerView, Callback callback) {
        this.callback = callback;
        this.touchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                swiping = false;
                downX = e.getX();
                downY = e.getY();
                downView = rv.findChildViewUnder(downX, downY);
                downPosition = downView == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(downView);
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - downX;
                if (downView != null && downPosition != RecyclerView.NO_POSITION
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY)
                        && callback.getSwipeDirections(downPosition) == Direction.BOTH) {
                    swiping = true;
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return swiping;
            default:
                return false;
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (!swiping || downView == null) {
            return;
        }
        float dx = e.getX() - downX;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                downView.setTranslationX(dx);
                downView.setAlpha(Math.max(0f, 1f - Math.abs(dx) / downView.getWidth()));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                final View view = downView;
                final int position = downPosition;
                downView = null;
                if (e.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > view.getWidth() / 3f) {
                    final int direction = dx > 0 ? Direction.RIGHT : Direction.LEFT;
                    view.animate().translationX(dx > 0 ? view.getWidth() : -view.getWidth()).alpha(0f)
                            .setDuration(150).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            view.animate().setListener(null);
                            view.setTranslationX(0f);
                            view.setAlpha(1f);
                            DismissedItem item = new DismissedItem();
                            item.position = position;
                            item.view = view;
                            item.direction = direction;
                            List<DismissedItem> list = new ArrayList<>();
                            list.add(item);
                            callback.onDismissed(list);
                        }
                    });
                } else {
                    view.animate().translationX(0f).alpha(1f).setDuration(150).setListener(null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /** The swipe callback: which directions a position allows, and which items were dismissed. */
    public interface Callback {
        int getSwipeDirections(int position);

        void onDismissed(List<DismissedItem> items);
    }

    /** A dismissed item: its adapter position, its view and the direction it left in. */
    public static class DismissedItem {
        public int position;
        public View view;
        public int direction;
    }

    /** Directions (LEFT, RIGHT) and answers (BOTH: swipe allowed, NONE: swipe refused). */
    public static class Direction {
        public static final int LEFT = 1;
        public static final int RIGHT = 2;
        public static final int BOTH = 3;
        public static final int NONE = 0;
    }
}
