/* Stand-in for the ad SDK's event log: it keeps the listener the app sets. */
package org.galvalor.stark.log;

import android.os.Bundle;

public final class StarkLog {
    public static Listener listener;

    public interface Listener {
        void onEvent(int eventId, Bundle bundle);
    }

    public static void setListener(Listener listener) {
        StarkLog.listener = listener;
    }
}
