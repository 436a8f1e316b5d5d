/* Stand-in for the ad session library: creating one starts the app's native-ad preload. */
package com.apus.ad.session;

import android.content.Context;

public class AdPreloader {
    public AdPreloader(Context context) {
        com.valtaza.ads.preload.AdPreloader.preload(context);
    }
}
