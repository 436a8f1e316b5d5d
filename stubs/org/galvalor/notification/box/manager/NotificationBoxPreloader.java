/* Stand-in for the notification box's preloader: it reads the box config ahead of use. */
package org.galvalor.notification.box.manager;

import android.content.Context;

import org.galvalor.notification.box.config.BoxConfig;

public class NotificationBoxPreloader implements Runnable {
    private final Context context;

    public NotificationBoxPreloader(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        BoxConfig.getInstance(context);
    }
}
