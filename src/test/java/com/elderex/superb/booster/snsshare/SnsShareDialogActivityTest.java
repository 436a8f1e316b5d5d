/*
 * Exercises the share dialog against a package manager seeded with fake apps that answer a
 * plain-text ACTION_SEND. open() starts the dialog with a message and a subject extra; with
 * several apps it shows a grid of them plus a trailing cell for the QR page, and with a single app
 * it goes straight to the system chooser. Started intents are read back from the application
 * shadow, which hands them out one at a time in launch order.
 */
package com.elderex.superb.booster.snsshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.elderex.superb.booster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SnsShareDialogActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Registers one app for text/plain ACTION_SEND; its label is the package name and its activity
     * name is the package plus ".Share".
     */
    private void addShareApp(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Share";
        info.nonLocalizedLabel = packageName;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
    }

    private SnsShareDialogActivity open() {
        Intent intent = new Intent(app, SnsShareDialogActivity.class)
                .putExtra("extra_sns_message", "Try this booster").putExtra("extra_sns_subject", "Booster");
        return Robolectric.buildActivity(SnsShareDialogActivity.class, intent).setup().get();
    }

    @Test
    public void tappingAnAppSharesToItAndTheLastCellOpensTheQrPage() {
        addShareApp("com.example.mail");
        addShareApp("com.example.chat");
        SnsShareDialogActivity activity = open();
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        // Two apps give three cells: one per app in registration order, then the trailing cell
        // labelled with the "more" string.
        assertEquals(3, grid.getAdapter().getCount());
        TextView label = (TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.app_label);
        assertEquals(app.getString(R.string.sns_share_more), label.getText().toString());

        // Position 1 is the second registered app, so the share intent is addressed to
        // com.example.chat and carries the message as EXTRA_TEXT.
        grid.performItemClick(null, 1, 1);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.example.chat", share.getPackage());
        assertEquals("Try this booster", share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());

        // A fresh dialog is opened because the first one finished after sharing.
        grid = (GridView) open().findViewById(R.id.gridView);
        grid.performItemClick(null, 2, 2);
        assertEquals(QRCodeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withOneAppItSharesThroughTheChooserAndCloses() {
        addShareApp("com.example.mail");
        SnsShareDialogActivity activity = open();
        // With only one app there is no grid choice to make; the dialog launches a chooser
        // wrapping the share intent during setup and closes.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Try this booster", share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());
    }
}
