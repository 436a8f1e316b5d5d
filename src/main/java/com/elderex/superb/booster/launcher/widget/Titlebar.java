/*
 * Inflates the titlebar layout into itself and keeps its titlebar_title view so that setTitle can
 * change the text. Only the constructor used for XML inflation exists.
 */
package com.elderex.superb.booster.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elderex.superb.booster.R;

/**
 * A screen's title bar: a back control (id back) and the title.
 */
public class Titlebar extends LinearLayout {
    private final TextView title;

    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this bar.
        LayoutInflater.from(context).inflate(R.layout.titlebar, this, true);
        title = (TextView) findViewById(R.id.titlebar_title);
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
