/* Stand-in for the locker SDK's task that schedules its notifications. */
package org.galvalor.sdk.notification;

import android.content.Context;

import java.util.concurrent.Callable;

public class ScheduleSendTask implements Callable<Void> {
    private final Context context;

    public ScheduleSendTask(Context context) {
        this.context = context;
    }

    @Override
    public Void call() {
        ScheduleSender.instance = ScheduleSender.getInstance(context);
        ScheduleSender.scheduled = true;
        return null;
    }
}
