/* Stand-in for the locker SDK's transparent activity that closes the lock screen: it finishes at once. */
package org.galvalor.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class DismissActivity extends Activity {
    public static void dismiss(Context context) {
        context.startActivity(new Intent(context, DismissActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
