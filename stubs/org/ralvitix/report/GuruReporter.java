/* Stand-in for the update library's reporter: remembers that reporting started; nothing is sent. */
package org.ralvitix.report;

import android.content.Context;

public final class GuruReporter {
    public static String channel;

    public static void start(String channel, Context context) {
        GuruReporter.channel = channel;
    }
}
