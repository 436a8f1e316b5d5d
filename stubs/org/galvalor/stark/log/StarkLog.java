/* Stand-in for the ad SDK's event log: events go to the listener the app sets. */
package org.galvalor.stark.log;

import android.os.Bundle;

public final class StarkLog {
    public static Listener listener;

    public interface Listener {
        void onEvent(int eventId, Bundle bundle);
    }

    public static void setListener(Listener l) {
        listener = l;
    }

    public static void log(int eventId, Bundle bundle) {
        if (listener != null) {
            listener.onEvent(eventId, bundle);
        }
    }
}
