/* Replacement for the maker's launcher text helpers: a text in one colour. */
package com.lanvavik.launcher.text;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public final class ColoredTextUtils {
    public static CharSequence colorize(Context context, int color, String text) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
