/* Stand-in for the accessibility monitor library: the address that tells the monitor to stop. */
package com.apus.accessibility.monitor;

import android.net.Uri;

public final class MonitorContract {
    public static final String AUTHORITY = "com.elderex.superb.booster.monitor";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/monitor");
}
