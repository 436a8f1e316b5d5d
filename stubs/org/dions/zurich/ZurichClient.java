/* Stand-in for the advertising-id client: it holds the connection to the ad-id service. */
package org.dions.zurich;

import android.content.Context;

public final class ZurichClient {
    private static ZurichClient instance;
    public final AdIdConnection adIdConnection;

    private ZurichClient(Context context) {
        adIdConnection = new AdIdConnection(context);
    }

    public static synchronized ZurichClient getInstance(Context context) {
        if (instance == null) {
            instance = new ZurichClient(context.getApplicationContext());
        }
        return instance;
    }
}
