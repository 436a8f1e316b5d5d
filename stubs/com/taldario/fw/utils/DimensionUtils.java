/* Stand-in for the maker's framework: dp to pixel conversion. */
package com.taldario.fw.utils;

import android.content.Context;

public final class DimensionUtils {
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
