/*
 * Layers remote config over the local splash.prop file. Each getter reads the local value, falls
 * back to the caller's default when it is absent, and passes the result to remote config as its
 * default. One instance is shared and rebuilt when the application context changes.
 */
package org.galvalor.splash.sdk.config;

import android.content.Context;

import org.galvalor.remote.config.RemoteConfig;
import org.interlaken.common.env.BasicProp;

/**
 * Settings of the splash window: the local splash.prop value is the default, and a remote config
 * value stored under the same key replaces it.
 */
public final class ConfigProvider extends BasicProp {
    /**
     * Volatile, so the unlocked first check in getInstance sees a fully built instance.
     */
    private static volatile ConfigProvider instance;
    private final Context context;
    private final RemoteConfig remoteConfig = new RemoteConfig();

    private ConfigProvider(Context context) {
        super(context, "splash.prop");
        this.context = context;
    }

    public static ConfigProvider getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Checked again inside the lock, so two threads racing here build only one new instance.
        if (instance == null || instance.context != app) {
            synchronized (ConfigProvider.class) {
                if (instance == null || instance.context != app) {
                    instance = new ConfigProvider(app);
                }
            }
        }
        return instance;
    }

    public String getString(String key, String def) {
        String local = get(key);
        // For example, local "a" with nothing remote gives "a"; a missing local key with nothing
        // remote gives def; a remote value wins in both cases.
        return remoteConfig.getString(context, key, local == null ? def : local);
    }

    @Override
    public long getLong(String key, long def) {
        return remoteConfig.getLong(context, key, super.getLong(key, def));
    }
}
