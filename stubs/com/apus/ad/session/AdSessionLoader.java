/* Stand-in for the ad session library: it opens no ad session and calls back on the main looper with the root session. */
package com.apus.ad.session;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ultron.rv3.api.Ultron;
import com.ultron.rv3.core.UltronManager;

public class AdSessionLoader {
    private final Context context;

    public AdSessionLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void load(final Callback callback, String placement) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSessionLoaded(Ultron.getManager(context), false);
            }
        });
    }

    public interface Callback {
        void onSessionLoaded(UltronManager session, boolean isFree);
    }
}
