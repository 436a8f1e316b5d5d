/*
 * Robolectric tests for the settings screen, whose rows are ApusPreference views; a click flips a
 * row's switch and writes the new value to that row's own store. A second instance built after the
 * clicks must read those stores back into its switches. Every instance goes through open(), which
 * runs setup(), so the rows are bound before any view is touched. Where the privacy row sends its
 * view intent depends on whether the package manager resolves a browser for a bare http view.
 */
package com.elderex.superb.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.elderex.superb.booster.R;
import com.elderex.superb.booster.launcher.widget.ApusPreference;
import com.elderex.superb.booster.taskmanager.PrefUtils;
import com.module.app.exit.clean.ExitCleanConfig;
import com.turbo.global.utils.GlobalPrefs;

import org.ellalor.booster.view.SettingTitleBarLinearLayout;
import org.galvalor.sdk.config.LockerConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welberia.callshow.module.SharedPrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** Opens the screen the way the charging locker's settings button does. */
    private static SettingActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        // NEW_TASK matches a start from outside an activity, and setup() drives create, start,
        // resume and visible, so the rows exist when findViewById runs.
        Intent intent = new Intent(app, SettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    private static ApusPreference row(SettingActivity activity, int id) {
        // The cast assumes every id passed in is an ApusPreference row; the tests read each row's
        // state through getSwitch() on the result.
        return (ApusPreference) activity.findViewById(id);
    }

    @Test
    public void tappingRowsStoresTheSwitchesAndReopeningShowsThem() {
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity activity = open();
        assertEquals("1.0.1", ((TextView) activity.findViewById(R.id.version_code)).getText().toString());
        assertTrue(activity.findViewById(R.id.back).getParent() instanceof SettingTitleBarLinearLayout);
        // The locker switch starts off, which is why the single click in the loop below is
        // expected to turn it on.
        assertFalse(row(activity, R.id.charging_locker).getSwitch().isChecked());

        int[] rows = {R.id.charging_locker, R.id.notification_bar_booster_remind,
                R.id.notification_bar_recommend, R.id.call_show, R.id.exit_clean_setting};
        // Each row is clicked exactly once, so each store ends at the value asserted below: the
        // locker and call-show rows on, the two notification rows and exit clean off.
        for (int id : rows) {
            row(activity, id).performClick();
        }
        assertTrue(LockerConfig.getInstance(app).isEnabled());
        // The locker click updates LockerConfig and also writes a PrefUtils entry, stored as the
        // string "true" rather than as a boolean.
        assertEquals("true", PrefUtils.getString(app, "charging_locker_enable", null));
        assertFalse(GlobalPrefs.getBoolean(app, "sp_key_notify_clean_switch", true));
        assertFalse(GlobalPrefs.getBoolean(app, "sp_key_notify_ad_switch", true));
        assertTrue(SharedPrefsHelper.getBoolean(app, "ap_key_settings_enable", false));
        assertFalse(ExitCleanConfig.isEnabled(app));

        // A fresh instance keeps no view state from the first, so these checks prove that every
        // switch is read back from its store when the screen is created.
        SettingActivity again = open();
        assertTrue(row(again, R.id.charging_locker).getSwitch().isChecked());
        assertFalse(row(again, R.id.notification_bar_booster_remind).getSwitch().isChecked());
        assertFalse(row(again, R.id.notification_bar_recommend).getSwitch().isChecked());
        assertTrue(row(again, R.id.call_show).getSwitch().isChecked());
        assertFalse(row(again, R.id.exit_clean_setting).getSwitch().isChecked());
        // The privacy row is never clicked in this test, yet its switch is still expected to show
        // as checked.
        assertTrue(row(again, R.id.terms_service_and_privacy_statement).getSwitch().isChecked());
        assertEquals("Free memory when you leave an app in Superb Launcher", ((TextView) row(again, R.id.exit_clean_setting)
                .findViewById(R.id.apus_preference_summary)).getText().toString());
    }

    @Test
    public void privacyRowOpensTheFoundBrowserElseAPlainView() {
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity activity = open();
        // No resolver is registered yet, so the click falls back to an implicit view intent with
        // the policy URI and no component.
        row(activity, R.id.terms_service_and_privacy_statement).performClick();
        Intent plain = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("http://www.vendor.example/client/privacy-policy.html"), plain.getData());
        assertNull(plain.getComponent());

        // Registering a ResolveInfo for a bare http view lets the screen find a browser, so the
        // next click names that activity explicitly and adds NEW_TASK.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), browser);
        row(activity, R.id.terms_service_and_privacy_statement).performClick();
        Intent explicit = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.browser.Main", explicit.getComponent().getClassName());
        assertTrue((explicit.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void backFinishes() {
        SettingActivity activity = open();
        // The back view is the one checked earlier to sit inside the title bar layout; clicking it
        // must finish the activity.
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
