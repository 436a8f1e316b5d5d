/*
 * Shows the app's settings screen, where each ApusPreference row is bound to a stored flag. In
 * onCreate each row's switch is set from its flag, and a checked-change listener writes any change
 * back. Tapping a row goes through onClick, which toggles that row's switch so its listener does
 * the saving. The back row closes the screen and the terms row opens the privacy page in a
 * browser. onResume re-reads only the charging locker flag.
 */
package com.elderex.superb.booster.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.elderex.superb.booster.R;
import com.elderex.superb.booster.launcher.widget.ApusPreference;
import com.elderex.superb.booster.taskmanager.PrefUtils;
import com.module.app.exit.clean.ExitCleanConfig;
import com.turbo.global.utils.BrowserResolver;
import com.turbo.global.utils.GlobalPrefs;

import org.welberia.callshow.CallShowManager;
import org.welberia.callshow.module.SharedPrefsHelper;
import org.galvalor.sdk.config.LockerConfig;

public class SettingActivity extends Activity implements OnClickListener {
    private ApusPreference callShowPref;
    private ApusPreference chargingLockerPref;
    private ApusPreference exitCleanPref;
    private ApusPreference notifyADPref;
    private ApusPreference notifyBoosterPref;
    private ApusPreference termsPref;
    /**
     * Application context set in onCreate; it is null until then, so nothing may read it earlier.
     */
    Context appContext;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        this.appContext = getApplicationContext();
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.version_code)).setText(getString(R.string.app_version) + "." + getString(R.string.app_build));
        this.chargingLockerPref = (ApusPreference) findViewById(R.id.charging_locker);
        this.notifyBoosterPref = (ApusPreference) findViewById(R.id.notification_bar_booster_remind);
        this.notifyADPref = (ApusPreference) findViewById(R.id.notification_bar_recommend);
        this.termsPref = (ApusPreference) findViewById(R.id.terms_service_and_privacy_statement);
        this.chargingLockerPref.setOnClickListener(this);
        // The stored state is applied before the listener is attached, so loading it does not pass
        // through the listener that writes it back; every row below keeps this order.
        this.chargingLockerPref.setChecked(LockerConfig.getInstance(this.appContext).isEnabled());
        this.chargingLockerPref.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LockerConfig.getInstance(SettingActivity.this.appContext).setEnabled(isChecked);
                // The locker state is also kept as the string "true" or "false" under
                // "charging_locker_enable", which the termsPref row reads.
                PrefUtils.putString(SettingActivity.this.getApplicationContext(), "charging_locker_enable", String.valueOf(isChecked));
            }
        });
        this.notifyBoosterPref.setOnClickListener(this);
        // Default is true, so the switch shows on until the user turns it off; the ad notification
        // row below uses the same default.
        this.notifyBoosterPref.setChecked(GlobalPrefs.getBoolean(this.appContext, "sp_key_notify_clean_switch", true));
        this.notifyBoosterPref.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GlobalPrefs.putBoolean(SettingActivity.this.appContext, "sp_key_notify_clean_switch", isChecked);
            }
        });
        this.notifyADPref.setOnClickListener(this);
        this.notifyADPref.setChecked(GlobalPrefs.getBoolean(this.appContext, "sp_key_notify_ad_switch", true));
        this.notifyADPref.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GlobalPrefs.putBoolean(SettingActivity.this.appContext, "sp_key_notify_ad_switch", isChecked);
            }
        });
        this.callShowPref = (ApusPreference) findViewById(R.id.call_show);
        this.callShowPref.setOnClickListener(this);
        // Reads its flag through SharedPrefsHelper with default false, but the listener writes
        // through CallShowManager.setEnabled, not directly to this key.
        this.callShowPref.setChecked(SharedPrefsHelper.getBoolean(this.appContext, "ap_key_settings_enable", false));
        this.callShowPref.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CallShowManager.setEnabled(SettingActivity.this.appContext, isChecked);
            }
        });
        this.termsPref.setOnClickListener(this);
        // Checked only when the stored string is exactly "true"; when the key is absent, the
        // default "true" makes the row checked.
        this.termsPref.setChecked("true".equals(PrefUtils.getString(this, "charging_locker_enable", "true")));
        this.exitCleanPref = (ApusPreference) findViewById(R.id.exit_clean_setting);
        this.exitCleanPref.setOnClickListener(this);
        this.exitCleanPref.setChecked(ExitCleanConfig.isEnabled(this));
        // The describe string is a format pattern whose placeholder is filled with the launcher
        // app name resource.
        this.exitCleanPref.setSummary(String.format(getResources().getString(R.string.exit_clean_describe), getResources().getString(R.string.launcher_app_name)));
        this.exitCleanPref.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ExitCleanConfig.setEnabled(SettingActivity.this, isChecked);
            }
        });
    }

    protected void onResume() {
        super.onResume();
        // Re-reads LockerConfig each time the screen comes back, so the switch follows the locker
        // flag if it changed while the screen was in the background.
        this.chargingLockerPref.setChecked(LockerConfig.getInstance(this.appContext).isEnabled());
    }

    /**
     * The body is empty and super is not called, so view state from the bundle is not reapplied
     * and the switches keep the values onCreate read from storage.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Row clicks only toggle the row's switch; saving happens in that row's
     * OnCheckedChangeListener, so a tap on the row and a direct flip of the switch take the same
     * path.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                return;
            case R.id.charging_locker:
                this.chargingLockerPref.getSwitch().toggle();
                return;
            case R.id.exit_clean_setting:
                this.exitCleanPref.getSwitch().toggle();
                return;
            case R.id.call_show:
                this.callShowPref.getSwitch().toggle();
                return;
            case R.id.notification_bar_booster_remind:
                this.notifyBoosterPref.getSwitch().toggle();
                return;
            case R.id.notification_bar_recommend:
                this.notifyADPref.getSwitch().toggle();
                return;
            case R.id.terms_service_and_privacy_statement:
                Context context = getApplicationContext();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is needed because the browser is started from the application context
                // rather than from this activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("http://www.vendor.example/client/privacy-policy.html"));
                // resolve fills BrowserResolver's static browser fields; the first non-null of
                // primary, secondary and fallback becomes the explicit target, and if all are null
                // the intent stays implicit for the system to match.
                BrowserResolver.resolve(context);
                try {
                    if (BrowserResolver.primaryBrowser != null) {
                        intent.setClassName(BrowserResolver.primaryBrowser.packageName, BrowserResolver.primaryBrowser.name);
                    } else if (BrowserResolver.secondaryBrowser != null) {
                        intent.setClassName(BrowserResolver.secondaryBrowser.packageName, BrowserResolver.secondaryBrowser.name);
                    } else if (BrowserResolver.fallbackBrowser != null) {
                        intent.setClassName(BrowserResolver.fallbackBrowser.packageName, BrowserResolver.fallbackBrowser.name);
                    }
                    context.startActivity(intent);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/client/privacy-policy.html")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                }
            default:
                return;
        }
    }
}
