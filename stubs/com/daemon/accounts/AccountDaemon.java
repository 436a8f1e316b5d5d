/* Stand-in for the account/sync keep-alive library: it keeps the service it is to keep alive. */
package com.daemon.accounts;

import android.content.Context;

public final class AccountDaemon {
    public static String serviceClassName;

    public static void register(Context context, String serviceClass) {
        serviceClassName = serviceClass;
    }
}
