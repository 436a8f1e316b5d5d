/* Stand-in for the app-lock module's event bus: it keeps the registered handlers. */
package com.doit.aar.applock;

import java.util.ArrayList;
import java.util.List;

public final class AppLockEvents {
    public static final List<Handler> HANDLERS = new ArrayList<>();

    public interface Handler {
        void onEvent(int id);
    }

    public static synchronized void register(Handler handler) {
        HANDLERS.add(handler);
    }
}
