/* Stand-in for the notification box's stat callback. */
package org.galvalor.notification.box.stat;

public interface BoxStatListener {
    void onStat(int id);
}
