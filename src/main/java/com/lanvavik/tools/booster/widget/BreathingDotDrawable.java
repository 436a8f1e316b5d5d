/*
 * Draws a filled circle sized to the bounds' shorter side and fades its paint between alpha 255
 * and 60 with one animator that reverses at each end. setBreathCount turns a number of breaths
 * into a repeat count and restarts the animator; hiding the drawable cancels it.
 */
package com.lanvavik.tools.booster.widget;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A round dot that "breathes": it fades out and back in, a set number of times.
 */
public class BreathingDotDrawable extends Drawable {
    /**
     * One full breath, out and back in; each half runs for 600 ms.
     */
    private static final long BREATH_MILLIS = 1200;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Animates the paint alpha from fully opaque down to 60 of 255.
     */
    private final ValueAnimator animator = ValueAnimator.ofInt(255, 60);

    public BreathingDotDrawable(int color) {
        paint.setColor(color);
        animator.setDuration(BREATH_MILLIS / 2);
        // REVERSE makes every other run go from 60 back to 255, so two runs make one breath.
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                paint.setAlpha((Integer) animation.getAnimatedValue());
                // Asks the host to redraw with the new alpha.
                invalidateSelf();
            }
        });
    }

    /** Starts breathing count times (Integer.MAX_VALUE: for as long as the dot is shown). */
    public void setBreathCount(int count) {
        // Cancelling first means a new count always starts from full opacity, not from where the
        // last run was.
        animator.cancel();
        // A breath is two runs and the repeat count leaves out the first run: count 3 gives 5
        // repeats, 6 runs, 3 breaths.
        animator.setRepeatCount(count == Integer.MAX_VALUE ? ValueAnimator.INFINITE : count * 2 - 1);
        animator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The radius is half the shorter side, so the dot stays round in bounds that are not
        // square.
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(bounds.width(), bounds.height()) / 2f, paint);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        if (!visible) {
            // Hiding stops the fading; showing again does not restart it until setBreathCount is
            // called.
            animator.cancel();
        }
        return super.setVisible(visible, restart);
    }

    @Override
    public void setAlpha(int alpha) {
        // While the animator runs, an alpha set here is replaced at its next frame.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the dot is round and its alpha changes, so what lies around and
        // under it shows through.
        return PixelFormat.TRANSLUCENT;
    }
}
