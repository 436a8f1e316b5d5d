package com.lanvavik.tools.booster.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

/**
 * Small helpers for screens: texts and sizes.
 */
public final class UiUtils {

    /**
     * The string with arg filled in, arg in the given typeface style (0 plain, 1 bold).
     */
    public static CharSequence formatString(Context context, int strRes, int style, String arg) {
        String text = context.getString(strRes, arg);
        SpannableString span = new SpannableString(text);
        int start = text.indexOf(arg);
        if (start >= 0 && style != 0) {
            span.setSpan(new StyleSpan(style), start, start + arg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
