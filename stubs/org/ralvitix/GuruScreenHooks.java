/* Stand-in for the update ("Guru") library's screen hooks: no update prompt is pending. */
package org.ralvitix;

import android.app.Activity;

public final class GuruScreenHooks {
    public static void onStart(Activity activity) {
    }

    public static void onCreate(Activity activity) {
    }
}
