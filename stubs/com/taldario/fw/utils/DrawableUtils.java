/* Stand-in for the maker's framework: copies a drawable so the copy can change on its own. */
package com.taldario.fw.utils;

import android.graphics.drawable.Drawable;

public final class DrawableUtils {
    public static Drawable copy(Drawable drawable) {
        if (drawable == null || drawable.getConstantState() == null) {
            return null;
        }
        return drawable.getConstantState().newDrawable().mutate();
    }
}
