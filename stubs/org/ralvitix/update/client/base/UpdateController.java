/* Stand-in for the update library's controller: holds the update helper built from the options. */
package org.ralvitix.update.client.base;

import android.content.Context;

public class UpdateController {
    public final UpdateHelper updateHelper;

    public UpdateController(Context context, UpdateConfig.Option option) {
        updateHelper = option == null ? null : new UpdateHelper(context, option.updateStrategy);
    }
}
