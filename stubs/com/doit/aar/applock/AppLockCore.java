/* Stand-in for the app-lock module's core: its settings with a store and a policy. */
package com.doit.aar.applock;

import android.content.Context;

public class AppLockCore {
    public static AppLockCore instance;
    public final Context context;

    public AppLockCore(Context context) {
        this.context = context;
    }

    public interface Store {
    }

    public interface Policy {
    }

    public static class Settings {
        private static final Settings INSTANCE = new Settings();
        public Store store;
        public Policy policy;

        public static Settings getInstance() {
            return INSTANCE;
        }
    }

    public static class DefaultStore implements Store {
        public DefaultStore(Context context) {
        }
    }

    public static class DefaultPolicy implements Policy {
        public DefaultPolicy(Context context) {
        }
    }
}
