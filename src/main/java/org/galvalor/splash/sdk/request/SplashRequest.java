/*
 * Builds the splash data URL from the package name, the version set by the caller and a host read
 * from ConfigProvider, so a remote config value can move the server.
 */
package org.galvalor.splash.sdk.request;

import android.content.Context;
import android.net.Uri;

import org.galvalor.splash.sdk.config.ConfigProvider;
import org.request.Request;

/**
 * Asks the splash server (host from the sw.server.host setting) for the splash-window data.
 */
public final class SplashRequest extends Request {
    private final Context context;
    /**
     * Empty until setVersion is called, which gives an empty version parameter.
     */
    private String version = "";

    public SplashRequest(Context context) {
        this.context = context;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String getUrl() {
        String host = ConfigProvider.getInstance(context).getString("sw.server.host", "");
        // The package and version are encoded; the host is used as read.
        return "https://" + host + "/splash/data?pkg=" + Uri.encode(context.getPackageName())
                + "&version=" + Uri.encode(version);
    }
}
