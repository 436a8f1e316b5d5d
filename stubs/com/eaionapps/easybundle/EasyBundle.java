/* Stand-in for the maker's module-bundle library: it keeps the app's config and host. */
package com.eaionapps.easybundle;

import android.app.Application;
import android.content.Context;

import com.support.BundleHost;

public final class EasyBundle {
    public static Context context;
    public static BundleHost host;

    public static final class Config {
        public static String appName;
        public static String versionName;
        public static String buildNumber;
        public static String fullVersion;
        public static String monitorProcessName;
        public static String[] moduleNames;
    }

    public static void onApplicationAttachBaseContext(Context base) {
        context = base;
    }

    public static void onApplicationCreate(Application application, BundleHost bundleHost) {
        host = bundleHost;
    }
}
