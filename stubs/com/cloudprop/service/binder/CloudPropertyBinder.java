/* Stand-in for the cloud-property service's binder. */
package com.cloudprop.service.binder;

import android.content.Context;
import android.os.Binder;

public class CloudPropertyBinder extends Binder {
    private static CloudPropertyBinder instance;

    public static synchronized CloudPropertyBinder getInstance(Context context) {
        if (instance == null) {
            instance = new CloudPropertyBinder();
        }
        return instance;
    }
}
