package com.valtaza.ads.notifyclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elderex.superb.booster.R;

import org.galvalor.stark.nativeads.NativeAdLoader;
import org.galvalor.stark.nativeads.NativeAdType;
import org.galvalor.stark.nativeads.StarkNativeAd;
import org.galvalor.stark.nativeads.StaticNativeAd;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NotifyCleanCardActivityTest {

    @Test
    public void cleanCardShowsTheResultAndTheStandInsAd() {
        StaticNativeAd content = new StaticNativeAd();
        content.title = "Fast Browser";
        content.text = "Browse the web quickly";
        NativeAdLoader.fill(new StarkNativeAd(NativeAdType.ADMOB_NATIVE, content, 60000));
        NotifyCleanCardActivity activity = Robolectric.buildActivity(NotifyCleanCardActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        TextView title = activity.findViewById(R.id.clean_icon_toast_top_title);
        assertTrue(title.isShown());
        assertEquals("Your phone is already fast", title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_card_view).getVisibility());
        assertEquals("Fast Browser", ((TextView) activity.findViewById(R.id.textview_title)).getText().toString());
        assertEquals("Download", ((TextView) activity.findViewById(R.id.button_install)).getText().toString());
    }

    @Test
    public void coolDownCardShowsItsResult() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotifyCleanCardActivity.class).putExtra("extra_from", 3);
        NotifyCleanCardActivity activity = Robolectric.buildActivity(NotifyCleanCardActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

        // The title tells the drop, or that it is dropping where the host has no thermal zone.
        TextView title = activity.findViewById(R.id.title);
        assertTrue(title.isShown());
        assertTrue(title.getText().toString(), title.getText().toString().contains("CPU temperature"));
        assertEquals("The apps that heated the CPU were closed.",
                ((TextView) activity.findViewById(R.id.summary)).getText().toString());
    }
}
