/*
 * A concrete subclass with an empty onAnimationEnd, so it can be created directly and any method
 * overridden.
 */
package com.lanvavik.tools.booster.anim;

import android.view.animation.Animation;

/**
 * An animation listener whose methods all do nothing; callers override the ones they need.
 */
public class AnimationListenerAdapter extends AnimationEndListener {
    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
