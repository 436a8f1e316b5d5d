/*
 * Holds call-show settings read from call_show.prop as a process-wide singleton. Each getter reads
 * a local value and lets a remote config entry override it. isProtectEnabled and isControlEnabled
 * map anything outside 0..1 to 1, so an unexpected value leaves the switch on.
 */
package org.welberia.callshow.prefs;

import android.content.Context;
import android.text.TextUtils;

import org.interlaken.common.env.BasicProp;
import org.galvalor.remote.config.RemoteConfigReader;

public class CallShowPrefs extends BasicProp {

    //是否启用保护
    private static final String PROTECT_ENABLED = "call.show.g.p.e";
    //控制启用/禁用
    private static final String CONTROL_ENABLED = "call.show.g.control.e";
    //UI控制
    private static final String CS_SETTING_UI_ENABLE = "cs.setting.ui.enable";
    //广告状态
    private static final String CS_AD_STATE = "cs.ad.state";

    /**
     * Double-checked locking; volatile lets other threads see the fully built instance once it is
     * published.
     */
    public static volatile CallShowPrefs instance;
    public Context context;
    public RemoteConfigReader remoteConfig;
    private CallShowPrefs(Context context) {
        super(context, "call_show.prop");
        this.context = context;
        remoteConfig = new RemoteConfigReader();
    }

    public static CallShowPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (CallShowPrefs.class) {
                if (instance == null) {
                    // Built from the application context, so whichever caller arrives first does
                    // not tie the singleton to a short-lived context.
                    instance = new CallShowPrefs(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public final boolean isProtectEnabled() {
        int enableProtect = getInt(PROTECT_ENABLED, 1);
        int enable = remoteConfig.getInt(context, "EGtX90", enableProtect);
        // E.g. a remote 2 or -1 becomes 1, meaning enabled; only an explicit 0 disables.
        if (enable < 0 || enable > 1) {
            enable = 1;
        }
        return enable == 1;
    }

    public final boolean isControlEnabled() {
        int controlEnable = getInt(CONTROL_ENABLED, 1);
        int enable = remoteConfig.getInt(context, "nPDxhL7", controlEnable);
        // Same clamping as isProtectEnabled: only an explicit 0 turns control mode off.
        if (enable < 0 || enable > 1) {
            enable = 1;
        }
        return enable == 1;
    }

    /***
     * 获取设置中的UI显示的开关状态
     */
    public final int getUiSettingValue() {
        int defValue = getInt(CS_SETTING_UI_ENABLE, 0);
        // Not clamped; CallShowManager.isUiShowEnabled treats negative values as disabled.
        return remoteConfig.getInt(context, "va48oea", defValue);
    }

    public final int getAdState() {
        int defValue = getInt(CS_AD_STATE, 1);
        // Local default is 1, and the remote value is returned unchecked.
        return remoteConfig.getInt(context, "MPE2HLs", defValue);
    }

    /**
     * 获取String类型的配置项值，如果配置项值为null或空字符串，则返回默认值
     *
     * @param key          配置项key
     * @param defaultValue 默认值
     */
    public final String getStringOrDefault(String key, String defaultValue) {
        String value = get(key);
        // A null or empty stored value both fall back to defaultValue.
        if (TextUtils.isEmpty(value)) {
            value = defaultValue;
        }
        return value;
    }
}
