/* Stand-in for the maker's binder registry: binders by type from the provider the app sets, in this process. */
package com.titan.binder.mgr;

import android.content.Context;
import android.os.IBinder;

public final class BinderManager {
    private static BinderProvider provider;

    public interface BinderProvider {
        IBinder getBinder(String type);
    }

    public static void setBinderProvider(BinderProvider binderProvider) {
        provider = binderProvider;
    }

    public static IBinder queryBinder(Context context, String type) {
        return provider == null ? null : provider.getBinder(type);
    }
}
