/*
 * Builds a delete request for the package's "package:" URI; a null name yields "package:null".
 */
package com.elderex.superb.booster.monitor;

import android.content.Intent;
import android.net.Uri;

/**
 * Uninstall requests.
 */
public class UninstallIntents {
    /** A new ACTION_DELETE request for the package; the caller adds the flags. */
    public static Intent create(String packageName) {
        return new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
    }
}
