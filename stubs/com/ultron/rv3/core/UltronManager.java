/* Replacement for the root library's manager: asks su once whether this app has root. */
package com.ultron.rv3.core;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

public class UltronManager {
    private Boolean granted;

    /** Runs "su -c id" once and remembers whether it answered as uid 0. */
    public synchronized boolean isRootGranted() {
        if (granted == null) {
            granted = false;
            try {
                Process su = new ProcessBuilder("su", "-c", "id").redirectErrorStream(true).start();
                if (su.waitFor(2, TimeUnit.SECONDS)) {
                    String line = new BufferedReader(new InputStreamReader(su.getInputStream())).readLine();
                    granted = line != null && line.contains("uid=0");
                } else {
                    su.destroy();
                }
            } catch (Exception e) {
                // No su: no root.
            }
        }
        return granted;
    }
}
