/* Stand-in for the notification-box module: its switch, the notification-access check and its stat listener. */
package org.galvalor.notification.box.manager;

import android.content.Context;
import android.provider.Settings;

import org.galvalor.notification.box.stat.BoxStatListener;

public final class NotificationBoxManager {
    public static boolean enabled = true;
    public static boolean accessGranted;
    public static BoxStatListener statListener;

    public static boolean isEnabled() {
        return enabled;
    }

    /** True when the user gave this app notification access. */
    public static boolean checkAccess(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return listeners != null && listeners.contains(context.getPackageName());
    }
}
