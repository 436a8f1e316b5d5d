/*
 * Configures the base update operator with the app's store and listener and the default update
 * options. It identifies the app by its package name.
 */
package com.lanvavik.tools.booster.guru;

import android.content.Context;

import org.ralvitix.openapi.AbstractGuruLibOperator;
import org.ralvitix.openapi.OperatorConfig;
import org.ralvitix.update.client.base.UpdateConfig;

/**
 * The app's update operator, with its store and listener.
 */
public class BoosterGuruLibOperator extends AbstractGuruLibOperator {

    public BoosterGuruLibOperator(Context context, GuruStore store, GuruListener listener) {
        super(context, new OperatorConfig(store, listener), new UpdateConfig.Option());
    }

    @Override
    public String getAppKey() {
        // The context field is inherited from the base operator; the key is the package name, so
        // it is the same on every install of this app.
        return context.getPackageName();
    }
}
