/*
 * Opens the QR code page and checks that its back button finishes it.
 */
package com.elderex.superb.booster.snsshare;

import static org.junit.Assert.assertTrue;

import com.elderex.superb.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QRCodeActivityTest {
    @Test
    public void backClosesThePage() {
        QRCodeActivity activity = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        // performClick runs the listener synchronously, so isFinishing can be checked at once.
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
