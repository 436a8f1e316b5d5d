/* Stand-in for the scene library's facade: it holds the context and the listener the app sets. */
package com.libscene.userscene;

import android.content.Context;
import android.os.Bundle;

public final class UserScene {
    private static final UserScene INSTANCE = new UserScene();
    public Context context;
    public Listener listener;

    public interface Listener {
        void onEvent(int id, Bundle bundle);

        void flush();
    }

    public static UserScene getInstance() {
        return INSTANCE;
    }
}
