/* Stand-in for the advertising-id client: it holds the connection to the ad-id service. */
package org.dions.zurich;

import android.content.Context;

public final class ZurichClient {
    public final AdIdConnection adIdConnection;

    private ZurichClient(Context context) {
        adIdConnection = new AdIdConnection(context);
    }

    public static ZurichClient getInstance(Context context) {
        return new ZurichClient(context.getApplicationContext());
    }
}
