package org.galvalor.stark.interstitial.common;

import android.content.Context;

import java.util.ArrayList;

import org.galvalor.stark.interstitial.CustomEventInterstitial;
import org.galvalor.stark.interstitial.InterstitialType;
import org.galvalor.stark.interstitial.factory.InterstitialFactory;

public final class SdkInitializer {

    public static SdkInitConfig config;
    public static Context appContext;

    /**
     * Creates each listed interstitial class and initializes the SDKs that report support. With a
     * null type list it returns before clearing config.
     */
    public static void initSdks(Context context) {
        ArrayList<InterstitialType> interstitialTypes = config.settings.interstitialTypes;
        if (interstitialTypes == null) {
            return;
        }
        // A failing class is skipped and the remaining types are still set up; the error is only
        // printed, and config is cleared either way.
        try {
            for (InterstitialType interstitialType : interstitialTypes) {
                try {
                    CustomEventInterstitial interstitial = InterstitialFactory.create(interstitialType.className);
                    if (interstitial != null && interstitial.isSupprot()) {
                        interstitial.initSdk(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            config = null;
        }
    }
}
