/*
 * Sets the installed_app flag the first time a non-null broadcast arrives while CoreState reports
 * 0; CallShowManager limit types 2 to 4 read this flag.
 */
package org.welberia.callshow.activate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fantasy.core.CoreState;

import org.welberia.callshow.module.SharedPrefsHelper;

public class CallShowProtectReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        if(CoreState.getState(context) != 0) {
            return;
        }

        if (intent != null) {
            boolean inited = SharedPrefsHelper.getBoolean(context, "installed_app", false);
            if (!inited) {
                SharedPrefsHelper.putBoolean(context, "installed_app", true);
            }
        }
    }
}
