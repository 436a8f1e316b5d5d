/* Stand-in for the notification box's cloud switch, over the remote-config stand-in (default off). */
package org.galvalor.notification.box.config;

import android.content.Context;

import org.galvalor.remote.config.RemoteConfig;

public final class BoxConfig {
    private final Context context;

    private BoxConfig(Context context) {
        this.context = context;
    }

    public static BoxConfig getInstance(Context context) {
        return new BoxConfig(context.getApplicationContext());
    }

    public boolean isEnabled() {
        return new RemoteConfig().getInt(context, "notify.box.enable", 0) == 1;
    }
}
