package com.lanvavik.tools.booster.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.WindowManager;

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
        if (start >= 0 && style != Typeface.NORMAL) {
            span.setSpan(new StyleSpan(style), start, start + arg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** Lets the screen draw under a translucent status bar when translucent is true. */
    public static void initWindow(Activity activity, boolean translucent) {
        if (translucent) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Formats the string with args and shows args[argIndex] in the given colour. */
    public static CharSequence buildHighlightText(Context context, int stringRes, int colorRes, int argIndex, String... args) {
        Object[] marked = args.clone();
        marked[argIndex] = "\u0000";
        String text = context.getString(stringRes, marked);
        int start = text.indexOf('\u0000');
        SpannableStringBuilder builder = new SpannableStringBuilder(text.replace("\u0000", args[argIndex]));
        if (start >= 0) {
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), start,
                    start + args[argIndex].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
