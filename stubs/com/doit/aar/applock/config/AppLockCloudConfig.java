/* Stand-in for the app-lock module's cloud config, over the remote-config stand-in. */
package com.doit.aar.applock.config;

import android.content.Context;

import org.galvalor.remote.config.RemoteConfigReader;

public final class AppLockCloudConfig {
    public final Context context;
    public final RemoteConfigReader properties = new RemoteConfigReader();

    private AppLockCloudConfig(Context context) {
        this.context = context;
    }

    public static AppLockCloudConfig getInstance(Context context) {
        return new AppLockCloudConfig(context.getApplicationContext());
    }

    public int getInt(String key, int def) {
        return properties.getInt(context, key, def);
    }
}
