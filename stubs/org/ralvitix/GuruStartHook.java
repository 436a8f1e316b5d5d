/* Stand-in for the update ("Guru") library's start hook: no update prompt is pending. */
package org.ralvitix;

import android.app.Activity;

public final class GuruStartHook {
    public static void onStart(Activity activity) {
    }
}
