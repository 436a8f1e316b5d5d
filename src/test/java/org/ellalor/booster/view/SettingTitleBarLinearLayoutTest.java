/*
 * Lays out a SettingTitleBarLinearLayout at 700 by 100, draws it into a bitmap and samples three
 * pixels: the plain band near the top middle, the darkened band near the right edge and the empty
 * strip along the bottom.
 */
package org.ellalor.booster.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.ellalor.booster.account.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Canvas draw real pixels, which the getPixel checks need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingTitleBarLinearLayoutTest {
    @Test
    public void drawsBandAndShadowCurves() {
        Context context = RuntimeEnvironment.getApplication();
        SettingTitleBarLinearLayout bar = new SettingTitleBarLinearLayout(context);
        // Exact specs, so the bar is measured to the bitmap's size.
        bar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 700, 100);
        Bitmap bitmap = Bitmap.createBitmap(700, 100, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));

        int band = context.getResources().getColor(R.color.setting_item_title_bar_bg);
        assertEquals(band, bitmap.getPixel(350, 10));
        // Near the right edge at y=65 the two shadow bands lie over the band and darken it.
        int shaded = bitmap.getPixel(699, 65);
        // The top byte is alpha, and 0xFF means fully opaque.
        assertEquals(0xFF, shaded >>> 24);
        // The low byte is blue, and a lower value than the band's shows the darkening.
        assertTrue((shaded & 0xFF) < (band & 0xFF));
        // Below every curve nothing is painted.
        assertEquals(0, bitmap.getPixel(10, 99) >>> 24);
    }
}
