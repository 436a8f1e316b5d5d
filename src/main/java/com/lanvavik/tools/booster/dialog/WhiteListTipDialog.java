/*
 * A dismiss-only tip dialog. Its content is set in the constructor, so its views exist before show
 * is called.
 */
package com.lanvavik.tools.booster.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.elderex.superb.booster.R;

/**
 * The one-time tip that tapping an app in the list keeps it (puts it on the white list).
 */
public class WhiteListTipDialog extends Dialog {
    public WhiteListTipDialog(Context context) {
        super(context);
        // This must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.whitelist_tip_dialog);
        findViewById(R.id.whitelist_tip_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
