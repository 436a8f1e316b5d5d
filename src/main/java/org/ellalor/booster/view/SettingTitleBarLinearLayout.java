/*
 * Paints a curved two-tone background behind this layout's children: one filled shape across the
 * top with a bowed lower edge, and two thin bands in the shadow color along that edge. onMeasure
 * rebuilds the three paints and paths from the measured size. dispatchDraw fills the paths before
 * the children are drawn, so the children sit on top.
 */
package org.ellalor.booster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.ellalor.booster.account.R;

public class SettingTitleBarLinearLayout extends LinearLayout {

    /**
     * Paints and paths are all assigned in onMeasure. Each measure pass replaces them, so they
     * always match the latest measured width and height.
     */
    private Paint bgPaint;
    private Path topPath;
    private Paint shadowPaint;
    private Path middlePath;
    private Paint lowerShadowPaint;
    private Path bottomPath;

    public SettingTitleBarLinearLayout(Context context) {
        super(context);
    }

    public SettingTitleBarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingTitleBarLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SettingTitleBarLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        bgPaint = new Paint();
        bgPaint.setDither(true);
        bgPaint.setAntiAlias(true);
        // The two shadow paints below use the same color resource, so the two bands differ only in
        // their path.
        bgPaint.setColor(getResources().getColor(R.color.setting_item_title_bar_bg));

        shadowPaint = new Paint();
        shadowPaint.setDither(true);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(getResources().getColor(R.color.setting_item_title_bar_shadow));

        lowerShadowPaint = new Paint();
        lowerShadowPaint.setDither(true);
        lowerShadowPaint.setAntiAlias(true);
        lowerShadowPaint.setColor(getResources().getColor(R.color.setting_item_title_bar_shadow));

        // Shapes scale with the view. For example, with width 700 and height 200, middleHeight is
        // 140 and centerWidth is 300. The main shape's right edge ends at y 140, and its lower
        // edge curves through control point (300, 200) to (0, 180).
        int middleHeight = height * 14 / 20;
        int centerWidth = width * 3 / 7;
        topPath = new Path();
        topPath.moveTo(0, 0);
        topPath.lineTo(width, 0);
        topPath.lineTo(width, middleHeight);
        topPath.quadTo(centerWidth, height, 0, height * 18 / 20);
        topPath.lineTo(0, 0);

        middlePath = new Path();
        middlePath.moveTo(0, height * 16 / 20);
        // The band's top edge ends 10 px above middleHeight on the right, a fixed offset that does
        // not scale with height. With height 200 it runs from (0, 160) to (700, 130), and the
        // band's lower edge is the main shape's curve.
        middlePath.quadTo(centerWidth, height * 18 / 20, width, middleHeight - 10);
        middlePath.lineTo(width, middleHeight);
        middlePath.quadTo(centerWidth, height, 0, height * 18 / 20);
        middlePath.lineTo(0, height * 16 / 20);

        bottomPath = new Path();
        bottomPath.moveTo(0, middleHeight);
        // Same layout as the middle band but thicker: its top edge starts at middleHeight on the
        // left and ends 20 px above it on the right.
        bottomPath.quadTo(centerWidth, height * 16 / 20, width, middleHeight - 20);
        bottomPath.lineTo(width, middleHeight);
        bottomPath.quadTo(centerWidth, height, 0, height * 18 / 20);
        bottomPath.lineTo(0, middleHeight);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The paths are only created in onMeasure, so drawing relies on a measure pass having run
        // first. Drawing before super.dispatchDraw keeps the shapes beneath the child views.
        canvas.drawPath(topPath, bgPaint);
        canvas.drawPath(middlePath, shadowPaint);
        canvas.drawPath(bottomPath, lowerShadowPaint);
        super.dispatchDraw(canvas);
    }
}
