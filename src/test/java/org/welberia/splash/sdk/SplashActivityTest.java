/*
 * Builds SplashActivity from a launcher intent in three CoreState cases and checks where it routes
 * and whether it finishes: with no state set it starts FantasyRouter and finishes, with state 1 it
 * finishes without starting anything, and with state 0 while not the task root it neither routes
 * nor finishes.
 */
package org.welberia.splash.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fantasy.core.CoreState;
import com.fantasy.guide.activity.FantasyRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void clearStateRoutesToFantasyRouter() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        assertEquals(FantasyRouter.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherStateFinishesAndARelaunchStaysWithoutRouting() {
        // The state is written before setup() runs the activity's lifecycle, so creation already
        // sees it.
        CoreState.setState(RuntimeEnvironment.getApplication(), 1);
        SplashActivity stopped = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        assertNull(shadowOf(stopped).getNextStartedActivity());
        assertTrue(stopped.isFinishing());

        CoreState.setState(RuntimeEnvironment.getApplication(), 0);
        ActivityController<SplashActivity> relaunch = Robolectric.buildActivity(SplashActivity.class, launcherIntent());
        // Marked as not the task root before setup(), so the activity is created as if launched on
        // top of an existing task.
        shadowOf(relaunch.get()).setIsTaskRoot(false);
        SplashActivity again = relaunch.setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertFalse(again.isFinishing());
    }

    private static Intent launcherIntent() {
        // ACTION_MAIN with CATEGORY_LAUNCHER is what a home-screen tap sends.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
    }
}
