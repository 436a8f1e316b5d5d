/*
 * A Robolectric test that builds the go-back bridge with an int extra. It checks that creating the
 * bridge is enough to start the main boost screen, carrying that extra and three task flags, and
 * to finish the bridge.
 */
package com.elderex.superb.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanvavik.tools.booster.ui.BoostMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The go-back bridge hands its launch on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class GobackBridgeActivityTest {
    @Test
    public void forwardsItsExtrasToTheMainScreenAndFinishes() {
        GobackBridgeActivity bridge = Robolectric.buildActivity(GobackBridgeActivity.class,
                new Intent().putExtra("extra_from", 2)).create().get();

        // Only create() runs on the controller, so the bridge must start the main screen from
        // onCreate for this intent to be present.
        Intent main = shadowOf(bridge).getNextStartedActivity();
        assertEquals(BoostMainActivity.class.getName(), main.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_TASK_ON_HOME;
        // Masking with the wanted bits checks that all three flags are set and lets the intent
        // carry any other flags.
        assertEquals(flags, main.getFlags() & flags);
        assertEquals(2, main.getIntExtra("extra_from", 0));
        assertTrue(bridge.isFinishing());
    }
}
