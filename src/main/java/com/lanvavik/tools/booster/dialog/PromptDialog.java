/*
 * A dialog showing this app's version name, read from the PackageManager, with an OK button that
 * closes it. The version text is built each time onCreate runs.
 */
package com.lanvavik.tools.booster.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elderex.superb.booster.R;

/**
 * The "About" prompt of the settings menu: the app's name, its version and what it does.
 */
public class PromptDialog extends Dialog {
    public PromptDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.prompt_dialog);
        // Starts empty so that a failed lookup shows an empty version rather than crashing.
        String version = "";
        try {
            // versionName can be null even when the lookup succeeds, hence the null check when the
            // text is set.
            version = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        ((TextView) findViewById(R.id.prompt_version)).setText(getContext().getString(R.string.main_about_version, version == null ? "" : version));
        findViewById(R.id.prompt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
