/*
 * Builds the popup once, in the constructor. It holds one TextView row per entry of the
 * main_settings_menu string array, and a row's index in that array is the action number passed to
 * the listener. show drops the popup under the anchor icon, and dismiss closes it. Both check
 * isShowing, so repeated calls do nothing.
 */
package com.lanvavik.tools.booster.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elderex.superb.booster.R;

/**
 * The main screen's settings menu: a popup under the settings icon with one row per action (see
 * SettingsMenuListener). A tap closes the menu and reports the row's action.
 */
public class SettingsMenu {
    private final PopupWindow popup;
    private final ImageView anchor;

    public SettingsMenu(Context context, ImageView anchor, final SettingsMenuListener listener) {
        this.anchor = anchor;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(context.getResources().getColor(R.color.main_menu_bg));
        // The last argument makes the popup focusable, so it takes key events and a tap outside
        // closes it.
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable lets the popup close on an outside touch on older platform
        // versions. Transparent keeps the list's own color visible.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int padding = context.getResources().getDimensionPixelSize(R.dimen.main_menu_padding);
        String[] titles = context.getResources().getStringArray(R.array.main_settings_menu);
        for (int i = 0; i < titles.length; i++) {
            // The loop index is copied into a final local, so each row's listener keeps its own
            // action number.
            final int action = i;
            TextView row = new TextView(context);
            row.setText(titles[i]);
            row.setTextColor(context.getResources().getColor(R.color.main_text_dark));
            // Padding is 2x on the left, 1x top and bottom, and 4x on the right. For example, with
            // 8 px this gives 16, 8, 32 and 8 px.
            row.setPadding(padding * 2, padding, padding * 4, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu closes first, so whatever the action opens is not covered by the
                    // popup.
                    dismiss();
                    listener.onMenuItemClick(action);
                }
            });
            list.addView(row);
        }
    }

    public void show() {
        if (!popup.isShowing()) {
            popup.showAsDropDown(anchor);
        }
    }

    public void dismiss() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
