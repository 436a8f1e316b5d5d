/* Stand-in for the native-ad SDK (an ad network client): a native ad with its texts and images. */
package org.galvalor.stark.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class StarkNativeAd extends NativeAd {
    private final StaticNativeAd staticNativeAd;

    public StarkNativeAd(NativeAdType adType, StaticNativeAd staticNativeAd, long lifeMillis) {
        super(adType, lifeMillis);
        this.staticNativeAd = staticNativeAd;
    }

    public StaticNativeAd getStaticNativeAd() {
        return staticNativeAd;
    }

    /** Fills the binder's views from the ad and makes its root clickable. */
    public void prepare(NativeViewBinder binder) {
        View root = binder.root;
        setText(root, binder.titleId, staticNativeAd.title);
        setText(root, binder.textId, staticNativeAd.text);
        setText(root, binder.callToActionId, staticNativeAd.callToAction);
        setImage(root, binder.iconImageId, staticNativeAd.iconImage);
        setImage(root, binder.mainImageId, staticNativeAd.mainImage);
        prepare(root);
    }

    public void clear(View view) {
        if (view == this.view) {
            prepare((View) null);
        }
    }

    private static void setText(View root, int id, String text) {
        View view = id == 0 ? null : root.findViewById(id);
        if (view instanceof TextView && text != null) {
            ((TextView) view).setText(text);
        }
    }

    private static void setImage(View root, int id, StaticNativeAd.Image image) {
        View view = id == 0 ? null : root.findViewById(id);
        if (view instanceof ImageView && image != null && image.drawable != null) {
            ((ImageView) view).setImageDrawable(image.drawable);
        }
    }
}
