/* Stand-in for the update library's operator: a receiver with a work thread that turns broadcasts into update checks and file clean-ups. */
package org.ralvitix.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;

import org.ralvitix.GuruClient;
import org.ralvitix.openapi.OperatorConfig;
import org.ralvitix.update.client.base.UpdateConfig;
import org.ralvitix.update.client.base.UpdateController;
import org.ralvitix.util.UpdateChecker;

public abstract class GuruLibOperator extends BroadcastReceiver {
    /** Stat id passed to the operator's listener when a check for update is asked for. */
    public static final int STAT_CHECK_UPDATE = 1;

    protected final Context context;
    protected final HandlerThread workThread;
    protected final GuruSettings settings;
    protected OperatorConfig operatorConfig;
    protected final UpdateController updateController;

    public GuruLibOperator(Context context, UpdateConfig.Option option) {
        this.context = context.getApplicationContext();
        this.settings = GuruClient.getInstance().settings;
        this.workThread = new HandlerThread("guru-work");
        this.workThread.start();
        this.updateController = new UpdateController(this.context, option);
    }

    public abstract String getAppKey();

    protected abstract void onStart();

    protected abstract void cleanExpiredFiles();

    public abstract String getKey();

    public abstract void onRelease();

    public abstract String getExtraInfo();

    public void init() {
        onStart();
    }

    /** The client id was reset: what the store kept under the old id is dropped. */
    public void onClientIdChanged() {
        if (operatorConfig != null && operatorConfig.store != null) {
            operatorConfig.store.clear();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("org.ralvitix.action.CKUGR".equals(action)) {
            if (operatorConfig != null && operatorConfig.listener != null) {
                operatorConfig.listener.onStat(STAT_CHECK_UPDATE);
            }
            if (updateController.updateHelper != null) {
                UpdateChecker.check(this.context, getAppKey(), updateController.updateHelper.updateStrategy, true);
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_SCREEN_OFF.equals(action)) {
            cleanExpiredFiles();
        }
    }
}
