/*
 * Bounces the icon by setting it to 1.3 times its size and animating back to normal over 300 ms.
 */
package com.lanvavik.tools.booster.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The white list button's icon. It bounces when an app has flown into the white list.
 */
public class WhiteListIconView extends ImageView {
    public WhiteListIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playAddAnimation() {
        // Cancelling first lets a repeated call restart the bounce from full size instead of
        // mixing with the running one.
        animate().cancel();
        setScaleX(1.3f);
        setScaleY(1.3f);
        animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }
}
