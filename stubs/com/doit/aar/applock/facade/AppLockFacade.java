/* Stand-in for the app-lock module's facade: it keeps its builder. */
package com.doit.aar.applock.facade;

import android.content.Context;

import com.doit.aar.applock.AppLockCore;
import com.doit.aar.applock.AppLockEventHandler;

public class AppLockFacade {
    public static AppLockFacade instance;
    public final Context context;
    public final Builder builder;

    public AppLockFacade(Context context, Builder builder) {
        this.context = context;
        this.builder = builder;
    }

    public static class Builder {
        public Class<?> hostClass;
        public AppLockCore.Settings settings;
        public AppLockCore.Store store;
        public AppLockCore.Policy policy;
        public AppLockEventHandler eventHandler;

        public static Builder create() {
            return new Builder();
        }
    }
}
