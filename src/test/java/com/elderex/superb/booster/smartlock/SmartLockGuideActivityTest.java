/*
 * Checks the smart lock guide's activate button: starting with the locker off and an ad filled
 * into the loader, one tap must turn the locker on, leave a preloaded ad in the shared ad cache,
 * launch DismissActivity and finish the guide.
 */
package com.elderex.superb.booster.smartlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.elderex.superb.booster.R;
import com.valtaza.ads.loader.NativeAdCache;

import org.galvalor.sdk.activity.DismissActivity;
import org.galvalor.sdk.utils.LockerState;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAdLoader;
import org.galvalor.stark.nativeads.NativeAdType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SmartLockGuideActivityTest {
    @Test
    public void activateTurnsTheLockerOnPreloadsAnAdAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        SmartLockGuideActivity activity = Robolectric.buildActivity(SmartLockGuideActivity.class).setup().get();
        assertFalse(LockerState.isEnabled(app));
        // Fills the loader so the preload started by the tap has an ad to move into the cache.
        NativeAdLoader.fill(new NativeAd(NativeAdType.FACEBOOK_NATIVE, 60000));

        activity.findViewById(R.id.guide_lock_activity_now).performClick();
        // Runs the work the click posted to the main looper before its effects are checked.
        ShadowLooper.idleMainLooper();

        assertTrue(LockerState.isEnabled(app));
        assertNotNull(NativeAdCache.getInstance(app).pollAd());
        assertEquals(DismissActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
