/* Stand-in for the app-lock module's cloud config, over the remote-config stand-in. */
package com.doit.aar.applock.config;

import android.content.Context;

import org.galvalor.remote.config.RemoteConfigReader;

public final class AppLockCloudConfig {
    private static AppLockCloudConfig instance;
    public final Context context;
    public final RemoteConfigReader properties = new RemoteConfigReader();

    private AppLockCloudConfig(Context context) {
        this.context = context;
    }

    public static synchronized AppLockCloudConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppLockCloudConfig(context.getApplicationContext());
        }
        return instance;
    }

    public int getInt(String key, int def) {
        return properties.getInt(context, key, def);
    }
}
