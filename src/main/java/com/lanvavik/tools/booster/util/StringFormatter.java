/*
 * Fills a string resource's format specifier with one argument and, when asked, bolds the first
 * place the argument appears in the finished text.
 */
package com.lanvavik.tools.booster.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import java.util.Locale;

/**
 * Fills a string resource with its argument.
 */
public class StringFormatter {
    /** With highlight 1 the argument is shown in bold. */
    public static CharSequence format(Context context, int resId, int highlight, String arg) {
        // Locale.US fixes how the template formats numbers, independent of the device language.
        String text = String.format(Locale.US, context.getString(resId), arg);
        SpannableString result = new SpannableString(text);
        // The span position comes from a text search, so it covers the first match of arg; -1 when
        // arg does not appear in the result, and then no span is set.
        int start = text.indexOf(arg);
        if (highlight == 1 && start >= 0) {
            // Exclusive bounds stop text inserted at either edge from taking the bold style.
            result.setSpan(new StyleSpan(Typeface.BOLD), start, start + arg.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }
}
