/* Stand-in for the locker SDK's scheduled-notification sender: it only records that sending is scheduled. */
package org.galvalor.sdk.notification;

import android.content.Context;

public final class ScheduleSender {
    public static ScheduleSender instance;
    public static boolean scheduled;

    public final Context context;

    private ScheduleSender(Context context) {
        this.context = context;
    }

    public static synchronized ScheduleSender getInstance(Context context) {
        if (instance == null) {
            instance = new ScheduleSender(context.getApplicationContext());
        }
        return instance;
    }
}
