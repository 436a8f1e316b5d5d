/*
 * Sets up the worker-thread cleaner, broadcast receivers and persisted update state on top of
 * GuruLibOperator. The constructor builds the configured cleaner by reflection and publishes it as
 * the shared GuruCleaner instance, optionally with a handler on the worker thread. onStart
 * registers this operator for screen and local broadcasts and initializes the library. When the
 * install's version code has changed, it records the time and resets every stored update field
 * before running the update check. cleanExpiredFiles deletes expired files from the configured
 * storage directory, at most once per two hours.
 */
package org.ralvitix.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;

import org.ralvitix.core.GuruLibOperator;
import org.ralvitix.update.client.base.UpdateConfig;
import org.ralvitix.update.client.base.UpdateHelper;
import org.ralvitix.util.ExpiredFileFilter;
import org.ralvitix.util.SharedPrefUtils;
import org.ralvitix.util.UpdateChecker;
import org.interlaken.common.utils.FileUtil;

public abstract class AbstractGuruLibOperator extends GuruLibOperator {
    /**
     * Zero makes the first cleanup call always run.
     */
    private long lastCleanupTime = 0;
    public AbstractGuruLibOperator(Context context, OperatorConfig config, UpdateConfig.Option option) {
        super(context, option);
        operatorConfig = config;
        try {
            // newInstance needs an accessible no-argument constructor. Reflection failures are
            // rethrown unchecked, so the operator cannot be built without a usable cleaner.
            GuruCleaner cleaner = settings.cleanerClass.newInstance();
            Looper looper = workThread.getLooper();
            // The instance is published even when no handler is attached.
            GuruCleaner.sInstance = cleaner;
            if (settings.handlerEnabled) {
                // The handler runs on the worker thread's looper, so cleaner messages are handled
                // off the calling thread.
                cleaner.handler = new GuruCleaner.CleanerHandler(this.context, looper);
            }
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected final void onStart() {
        // This must run once per start before any use of its result, because it also stores the
        // current version code. A second call in the same install returns false.
        boolean versionChanged = checkVersionChanged(context);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // register the screen on/off receiver
        context.registerReceiver(this, intentFilter);

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter localIntentFilter = new IntentFilter("org.ralvitix.action.CKUGR");
        localIntentFilter.addAction("org.tool.guru.action.SVRF");
        localIntentFilter.addAction("org.tool.guru.action.FUD");
        localIntentFilter.addAction("org.tool.guru.action.REGRF");
        localIntentFilter.addAction("org.tool.guru.action.RUP");
        // Registered with LocalBroadcastManager, so these actions arrive only from within this
        // process.
        localBroadcastManager.registerReceiver(this, localIntentFilter);

        com.kit.LibInitializer.init(context);

        UpdateHelper updateHelper = updateController.updateHelper;

        if (versionChanged) {
            // Set last update time since version is changed
            SharedPrefUtils.setLong(context,
                    "sp_key_r_s_u_n_t",
                    System.currentTimeMillis());
        }

        if (updateHelper != null) {
            if (versionChanged) {
                // Reset the stored update state
                updateHelper.resetState();
                updateHelper.hasUpdate = false;
                updateHelper.updateInfo = null;
                updateHelper.latestVersion = "";

                // Writes the default for each persisted update field. commit writes synchronously,
                // and its result is ignored.
                SharedPreferences.Editor editor = SharedPrefUtils.getSharedPreferencesEditor(updateHelper.context);
                editor.putLong("sp_key_upd_lat_stp", 0L);
                editor.putString("sp_key_upd_lat_tkn", "non");
                editor.putString("sp_key_upd_local_version", "");
                editor.putString("sp_key_upd_target_version", "");
                editor.putString("sp_key_upd_dl_url", "");
                editor.putString("sp_key_upd_md5", "");
                editor.putBoolean("sp_key_upd_from_gp", true);
                editor.putBoolean("sp_key_upd_force", false);
                editor.putString("sp_key_upd_desc", "");
                editor.putString("sp_key_upd_title", "");
                editor.putString("sp_key_upd_img", "");
                editor.putString("sp_key_upd_apk", "");
                editor.putString("sp_key_upd_deep_link", "");
                editor.commit();
            }

            // The check runs on every start whenever an update helper exists, whether or not the
            // version changed.
            UpdateChecker.check(context, getAppKey(), updateHelper.updateStrategy, false);
        }
    }

    @Override
    protected final void cleanExpiredFiles() {
        long curTime = System.currentTimeMillis();
        // Clean up at most once every two hours
        if (curTime < lastCleanupTime
                || curTime - lastCleanupTime > (2 * 3600 * 1000)) {
            lastCleanupTime = curTime;
            // A null or missing directory skips deletion, but the timestamp was already updated,
            // so the next try waits two hours.
            File logRoot = FileUtil.getExternalStorageFile(context, settings.storageDir);
            if (logRoot != null && logRoot.exists()) {
                long now = System.currentTimeMillis();
                // ExpiredFileFilter decides what is expired, judged against the current time.
                // listFiles can return null, and failed deletes are ignored.
                File[] list = logRoot.listFiles(new ExpiredFileFilter(now));
                if (null != list) {
                    for (File file : list) {
                        file.delete();
                    }
                }
            }
        }
    }

    @Override
    public final String getKey() {
        return getAppKey();
    }

    @Override
    public void onRelease() {}

    @Override
    public String getExtraInfo() {
        return null;
    }

    /**
     * Returns true on first run (nothing stored, read as 0) and when the version differs. It
     * returns false when the version is unchanged or the package lookup fails. For example, stored
     * 12 and current 13 stores 13, keeps 12 as the previous version and returns true. If a write
     * fails, the inner catch keeps the default true.
     */
    private static boolean checkVersionChanged(Context context) {
        int curVersionCode;
        boolean versionChanged = true;
        try {
            curVersionCode = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;

            long recordVersionCode = SharedPrefUtils.getLong(context,
                    "sp_last_update_ins_vc", 0);
            try {
                if (recordVersionCode == 0) {
                    // First insertion, just set it as current version
                    SharedPrefUtils.setLong(context,
                            "sp_last_update_ins_vc", curVersionCode);
                    // Also set last last version to current one when first insertion
                    SharedPrefUtils.setLong(context,
                            "sp_last_last_update_ins_vc", curVersionCode);
                } else {
                    if (recordVersionCode != curVersionCode) {
                        SharedPrefUtils.setLong(context,
                                "sp_last_update_ins_vc", curVersionCode);
                        // Also keep previous version
                        SharedPrefUtils.setLong(context,
                                "sp_last_last_update_ins_vc", recordVersionCode);
                        // Version is changed
                        versionChanged = true;
                    } else {
                        // Version is NOT changed
                        versionChanged = false;
                    }
                }
            } catch (Exception e) {
                // NO-OP
            }
        } catch (Exception e) {
            return false;
        }

        return versionChanged;
    }
}
