/*
 * Inflates the apus_preference layout into itself, then copies apTitle and apSummary from the XML
 * attributes into the title and summary views. The title is set only once. The summary and the
 * switch state can change later through the setters, and getSwitch exposes the switch for anything
 * the setters don't cover.
 */
package com.elderex.superb.booster.launcher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elderex.superb.booster.R;

/**
 * A settings row: a title and summary (from the apTitle and apSummary attributes) and a switch.
 */
public class ApusPreference extends LinearLayout {
    private final TextView summary;
    private final CompoundButton checkBox;

    public ApusPreference(Context context) {
        // With a null AttributeSet the title stays empty and the summary is hidden.
        this(context, null);
    }

    public ApusPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this LinearLayout before
        // the lookups below.
        LayoutInflater.from(context).inflate(R.layout.apus_preference, this, true);
        TextView title = (TextView) findViewById(R.id.apus_preference_title);
        summary = (TextView) findViewById(R.id.apus_preference_summary);
        checkBox = (CompoundButton) findViewById(R.id.apus_preference_switch);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ApusPreference);
        title.setText(a.getText(R.styleable.ApusPreference_apTitle));
        setSummary(a.getText(R.styleable.ApusPreference_apSummary));
        // The TypedArray must be recycled only after both texts have been read from it.
        a.recycle();
    }

    public void setSummary(CharSequence text) {
        summary.setText(text);
        // Null or empty text hides the summary view entirely.
        summary.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkBox.setOnCheckedChangeListener(listener);
    }

    public CompoundButton getSwitch() {
        return checkBox;
    }
}
