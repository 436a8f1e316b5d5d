/* Stand-in for the account/sync keep-alive library: it keeps the service it is to keep alive. */
package com.daemon.accounts;

import android.content.Context;
import android.content.Intent;

public final class AccountDaemon {
    public static void register(Context context, String serviceClass) {
        try {
            context.startService(new Intent().setClassName(context, serviceClass));
        } catch (Exception e) {
        }
    }
}
