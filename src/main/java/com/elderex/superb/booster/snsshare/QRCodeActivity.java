/*
 * Shows a static QR code page whose back button simply finishes the activity.
 */
package com.elderex.superb.booster.snsshare;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.elderex.superb.booster.R;

public class QRCodeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_activity_layout);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                QRCodeActivity.this.finish();
            }
        });
    }
}
