/* Stand-in for the notification box's notifier: it counts how often the box was shown. */
package org.galvalor.notification.box.ui;

import android.content.Context;

public final class BoxNotifier {
    public static int shownCount;

    public static void show(Context context) {
        shownCount++;
    }
}
