/* Stand-in for the analytics tracker: it keeps the application and the handler class. */
package alex.core;

import android.app.Application;
import android.content.Context;

public final class AlexTracker {
    public static Application application;
    public static Class<?> handlerClass;

    public static void attach(Application app) {
        application = app;
    }

    public static void register(Context context, Class<?> handler) {
        handlerClass = handler;
    }
}
