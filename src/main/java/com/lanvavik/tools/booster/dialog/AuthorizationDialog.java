/*
 * A one-button permission prompt built from four resource ids given at construction. They are
 * applied in onCreate, when the dialog is first shown. The listener is read at tap time, so
 * setListener may be called before or after show. A null listener just closes the dialog.
 */
package com.lanvavik.tools.booster.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.elderex.superb.booster.R;

/**
 * Asks the user for a permission the boost needs: an icon, a title, a text and one button, whose
 * tap closes the dialog and calls the listener.
 */
public class AuthorizationDialog extends Dialog {
    private final int iconRes;
    private final int titleRes;
    private final int contentRes;
    private final int buttonRes;
    private Listener listener;

    public AuthorizationDialog(Context context, int iconRes, int titleRes, int contentRes, int buttonRes) {
        super(context);
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.contentRes = contentRes;
        this.buttonRes = buttonRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; the framework rejects it once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.authorization_dialog);
        ((ImageView) findViewById(R.id.auth_icon)).setImageResource(iconRes);
        ((TextView) findViewById(R.id.auth_title)).setText(titleRes);
        ((TextView) findViewById(R.id.auth_content)).setText(contentRes);
        TextView button = (TextView) findViewById(R.id.auth_button);
        button.setText(buttonRes);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, so the listener can open settings or
                // another dialog without this one on top.
                dismiss();
                if (listener != null) {
                    listener.onAuthorize();
                }
            }
        });
    }

    /** The caller's style number; this app has one look for every style. */
    public void setStyle(int style) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the single button; it runs after the dialog has closed.
     */
    public interface Listener {
        void onAuthorize();
    }
}
