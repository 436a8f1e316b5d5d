/*
 * Looks up the cached holder for the placement and leaves at once unless it holds a StarkNativeAd.
 * Otherwise it binds that ad into this screen's layout through a NativeViewBinder. The close
 * button is the only way out that the code adds.
 */
package org.galvalor.stark.interstitial.comb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import org.galvalor.stark.interstitial.comb.InterstitialHolder;
import org.galvalor.stark.interstitial.comb.R;
import org.galvalor.stark.interstitial.comb.cache.HolderCache;
import org.galvalor.stark.nativeads.NativeViewBinder;
import org.galvalor.stark.nativeads.StarkNativeAd;

/**
 * Shows the native ad of a placement full screen, as an interstitial. The placement comes in the
 * "unitId" extra; without a usable ad the screen closes.
 */
public class NativeAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // HolderCache returns null for a holder whose ad has expired or been destroyed, so that
        // case also reaches the check below.
        InterstitialHolder holder = HolderCache.getInstance().get(getIntent().getStringExtra("unitId"));
        if (holder == null || !(holder.nativeAd instanceof StarkNativeAd)) {
            finish();
            return;
        }
        // The layout is set only after the check, so a screen that closes at once never inflates
        // it.
        setContentView(R.layout.interstitial_custom_native_ad_activity);
        NativeViewBinder.Builder builder = new NativeViewBinder.Builder(findViewById(R.id.native_root_view));
        builder.mainImageId = R.id.imageView_mediaview_banner;
        builder.iconImageId = R.id.imageView_icon;
        builder.titleId = R.id.textview_title;
        builder.textId = R.id.textview_summary;
        builder.callToActionId = R.id.button_install;
        ((StarkNativeAd) holder.nativeAd).prepare(builder.build());
        findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
