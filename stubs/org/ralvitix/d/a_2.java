/* Stand-in for the update ("Guru") library's screen hooks (obfuscated, no readable twin): no update prompt is pending. */
package org.ralvitix.d;

import android.app.Activity;

public final class a_2 {
    public static void a(Activity activity) {
    }

    public static void b(Activity activity) {
    }
}
