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

    public static ScheduleSender getInstance(Context context) {
        return new ScheduleSender(context.getApplicationContext());
    }
}
