/* Stand-in for the native-ad SDK (an ad network client): the texts and images of one native ad. */
package org.galvalor.stark.nativeads;

import android.graphics.drawable.Drawable;

public class StaticNativeAd {
    public Object networkAd;
    public Image mainImage;
    public Image iconImage;
    public String callToAction;
    public String title;
    public String text;

    public static class Image {
        public String url;
        public Drawable drawable;

        public Image(String url, Drawable drawable) {
            this.url = url;
            this.drawable = drawable;
        }
    }
}
