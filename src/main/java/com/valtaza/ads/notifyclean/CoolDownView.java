/*
 * Draws a grey ring with a coloured arc over it; the arc's sweep and colour come from two fields
 * set by animator callbacks. The caller attaches progressListener to a float animator and
 * colorListener to a colour animator. coolDownListener goes on the animator whose start and end
 * should reach callback. Each update stores its value and invalidates, and onDraw reads both
 * fields.
 */
package com.valtaza.ads.notifyclean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills as the CPU cools, its colour fading from hot to cool. The card drives it with
 * progressListener, coolDownListener and colorListener.
 */
public class CoolDownView extends View {
    public Callback callback;
    /** Hot, warm and cool. */
    public int[] colors = {0xFFE53935, 0xFFFB8C00, 0xFF1E88E5};
    private float progress;
    /**
     * Taken from colors once at construction, so assigning a new array later does not change the
     * starting colour.
     */
    private int color = colors[0];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();

    public final ValueAnimator.AnimatorUpdateListener progressListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Expects a Float value; 0 draws no arc and 1 a full circle.
            progress = (Float) animation.getAnimatedValue();
            invalidate();
        }
    };

    public final Animator.AnimatorListener coolDownListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            if (callback != null) {
                callback.onCoolDownStart();
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (callback != null) {
                callback.onCoolDownEnd();
            }
        }
    };

    public final ValueAnimator.AnimatorUpdateListener colorListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Expects an Integer animated value, as an ARGB colour animator gives.
            color = (Integer) animation.getAnimatedValue();
            invalidate();
        }
    };

    public CoolDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the width: a 120 px view gets a 10 px stroke and a ring inset
        // 10 px on each side, which keeps the stroke inside the bounds.
        float stroke = getWidth() / 12f;
        paint.setStrokeWidth(stroke);
        ring.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(0xFFE0E0E0);
        canvas.drawOval(ring, paint);
        paint.setColor(color);
        // Starts at the top and sweeps clockwise; progress 0.25 draws a 90 degree arc.
        canvas.drawArc(ring, -90f, 360f * progress, false, paint);
    }

    public interface Callback {
        void onCoolDownStart();

        void onCoolDownEnd();
    }
}
