/* Stand-in for the scene library's service: it keeps the scene type it was started with. */
package com.libscene.userscene.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class SceneService extends Service {
    public static int startedType = -1;

    public static void start(Context context, int type) {
        context.startService(new Intent(context, SceneService.class).putExtra("type", type));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            startedType = intent.getIntExtra("type", -1);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
