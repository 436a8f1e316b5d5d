/* Stand-in for an outside swipe-to-dismiss helper for RecyclerView, under the code name its callers use. */
package com.c.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class a_2 implements RecyclerView.OnItemTouchListener {
    private final a_3 callback;
    private final int touchSlop;
    private View downView;
    private int downPosition = RecyclerView.NO_POSITION;
    private float downX;
    private float downY;
    private boolean swiping;

    public a_2(RecyclerView recyclerView, a_3 callback) {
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
                        && callback.a(downPosition) == c.c) {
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
                    final int direction = dx > 0 ? c.b : c.a;
                    view.animate().translationX(dx > 0 ? view.getWidth() : -view.getWidth()).alpha(0f)
                            .setDuration(150).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            view.animate().setListener(null);
                            view.setTranslationX(0f);
                            view.setAlpha(1f);
                            b item = new b();
                            item.a = position;
                            item.b = view;
                            item.c = direction;
                            List<b> list = new ArrayList<>();
                            list.add(item);
                            callback.a(list);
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
    public interface a_3 {
        int a(int position);

        void a(List<b> list);
    }

    /** A dismissed item: its adapter position, its view and the direction it left in. */
    public static class b {
        public int a;
        public View b;
        public int c;
    }

    /** Directions (a: left, b: right) and answers (c: swipe allowed, d: swipe refused). */
    public static class c {
        public static final int a = 1;
        public static final int b = 2;
        public static final int c = 3;
        public static final int d = 0;
    }
}
