/* Replacement for the maker's launcher UI library: a windmill icon that spins while memory is cleaned. */
package com.lanvavik.launcher.clean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CleanIconAnimationLayout extends FrameLayout {
    private Callback callback;

    public CleanIconAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(Callback callback) {
        this.callback = callback;
    }

    /** Spins the first child (the icon) twice over 2 s, telling the callback at start and end. */
    public void startClean() {
        View icon = getChildCount() > 0 ? getChildAt(0) : this;
        ObjectAnimator spin = ObjectAnimator.ofFloat(icon, View.ROTATION, 0f, 720f).setDuration(2000);
        spin.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (callback != null) {
                    callback.onCleanStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onCleanEnd();
                }
            }
        });
        spin.start();
    }

    public interface Callback {
        void onCleanStart();

        void onCleanEnd();
    }
}
