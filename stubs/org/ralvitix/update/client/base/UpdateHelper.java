/* Stand-in for the update library's helper: the update state in memory. */
package org.ralvitix.update.client.base;

import android.content.Context;

public class UpdateHelper {
    public final Context context;
    public final int updateStrategy;
    public boolean hasUpdate;
    public Object updateInfo;
    public String latestVersion = "";

    public UpdateHelper(Context context, int updateStrategy) {
        this.context = context;
        this.updateStrategy = updateStrategy;
    }

    public void resetState() {
        hasUpdate = false;
        updateInfo = null;
        latestVersion = "";
    }
}
