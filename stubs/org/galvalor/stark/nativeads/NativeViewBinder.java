/* Stand-in for the native-ad SDK (an ad network client): which views of a layout show an ad. */
package org.galvalor.stark.nativeads;

import android.view.View;

public class NativeViewBinder {
    final View root;
    final int mainImageId;
    final int iconImageId;
    final int titleId;
    final int textId;
    final int callToActionId;

    NativeViewBinder(Builder builder) {
        root = builder.root;
        mainImageId = builder.mainImageId;
        iconImageId = builder.iconImageId;
        titleId = builder.titleId;
        textId = builder.textId;
        callToActionId = builder.callToActionId;
    }

    public static class Builder {
        final View root;
        public int mainImageId;
        public int iconImageId;
        public int titleId;
        public int textId;
        public int adChoiceId;
        public int callToActionId;

        public Builder(View root) {
            this.root = root;
        }

        public NativeViewBinder build() {
            return new NativeViewBinder(this);
        }
    }
}
