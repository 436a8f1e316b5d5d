/* Stand-in for the CPU-temperature service's binder. */
package com.cputemp.service.binder;

import android.content.Context;
import android.os.Binder;

public class CpuTempBinder extends Binder {
    private static CpuTempBinder instance;

    public static synchronized CpuTempBinder getInstance(Context context) {
        if (instance == null) {
            instance = new CpuTempBinder();
        }
        return instance;
    }
}
