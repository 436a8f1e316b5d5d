/*
 * Draws a gauge in one of two modes chosen by the spinning flag: a turning 60-degree arc driven by
 * an endless one-second animator, or a progress arc from twelve o'clock with a centred percentage.
 * startScanning and startBoosting enter the spinning mode; setProgress and animateProgress leave
 * it and redraw with a new fill. Both animators only update fields that onDraw reads, and both are
 * cancelled when the view leaves its window.
 */
package com.lanvavik.tools.booster.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.elderex.superb.booster.R;

/**
 * The boost gauge: a ring filled to the boost progress (0 to 1) with the percentage in the middle.
 * While it scans or boosts, a short arc circles the ring.
 */
public class BoostView extends View {
    /**
     * Paints the full background circle under the arcs.
     */
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Runs from 0 to 360 degrees once a second; its value becomes spinAngle.
     */
    private final ValueAnimator spinner = ValueAnimator.ofFloat(0f, 360f);
    private ValueAnimator progressAnimator;
    /**
     * Fraction of the ring to fill, read by onDraw when not spinning.
     */
    private float progress;
    private float spinAngle;
    /**
     * Decides which of the two drawings onDraw makes.
     */
    private boolean spinning;

    public BoostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Track and arc share one stroke width so the arcs lie exactly over the track.
        float stroke = getResources().getDimension(R.dimen.main_boost_ring_width);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(getResources().getColor(R.color.main_ring_track));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        // Round ends soften the tips of the moving and the progress arc; the track is a full
        // circle and has no visible ends.
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(getResources().getColor(R.color.main_ring_arc));
        textPaint.setColor(getResources().getColor(R.color.main_ring_arc));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getResources().getDimension(R.dimen.main_boost_text_size));
        spinner.setDuration(1000);
        // INFINITE keeps it turning until stopScanning or detaching cancels it.
        spinner.setRepeatCount(ValueAnimator.INFINITE);
        spinner.setInterpolator(new LinearInterpolator());
        spinner.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                spinAngle = (Float) animation.getAnimatedValue();
                // Redraws on every frame so the arc moves smoothly.
                invalidate();
            }
        });
    }

    public void startScanning() {
        startSpinning();
    }

    public void stopScanning() {
        // Clearing the flag switches onDraw back to the progress arc and percentage; cancel stops
        // the frame updates.
        spinning = false;
        spinner.cancel();
        invalidate();
    }

    public void startBoosting() {
        startSpinning();
    }

    private void startSpinning() {
        spinning = true;
        // The guard avoids restarting a running spinner, which would jump the arc back to angle 0
        // when scanning turns into boosting.
        if (!spinner.isStarted()) {
            spinner.start();
        }
    }

    public void setProgress(float progress) {
        // A running progress animation is stopped first, or its next frame would overwrite the new
        // value.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        // Setting a progress value always ends the spinning mode.
        stopScanning();
        // Example: 1.3 is stored as 1 and -0.2 as 0.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public void animateProgress(float from, float to) {
        // Shows the start value at once and cancels any earlier animation, so only one progress
        // animation runs at a time.
        setProgress(from);
        // The end value is clamped to 0..1, so animating to 1.5 stops at 1.
        progressAnimator = ValueAnimator.ofFloat(from, Math.max(0f, Math.min(1f, to)));
        // Example: from 0.2 to 0.7 fills another half of the ring over 800 ms.
        progressAnimator.setDuration(800);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        progressAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling both animators stops their listeners from invalidating a view that is no
        // longer shown.
        spinner.cancel();
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Strokes are centred on the oval, so insetting by a full stroke width leaves half a
        // stroke of space at the edge.
        float inset = trackPaint.getStrokeWidth();
        // The ring fits the shorter side and is centred along the longer one; a 400 by 300 view
        // gives a 300 square starting at x 50.
        float size = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - size) / 2 + inset, (getHeight() - size) / 2 + inset,
                (getWidth() + size) / 2 - inset, (getHeight() + size) / 2 - inset);
        // Angle 0 is three o'clock on a Canvas; the track is the whole circle.
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        if (spinning) {
            // Subtracting 90 makes spinAngle 0 start at twelve o'clock, with the arc covering 60
            // degrees clockwise from there.
            canvas.drawArc(oval, spinAngle - 90, 60, false, arcPaint);
        } else {
            // Example: progress 0.25 sweeps 90 degrees, from twelve to three o'clock.
            canvas.drawArc(oval, -90, 360 * progress, false, arcPaint);
            // Rounding makes 0.256 show as 26%; subtracting half of ascent plus descent centres
            // the text vertically on the middle.
            canvas.drawText(Math.round(progress * 100) + "%", getWidth() / 2f,
                    getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }
}
