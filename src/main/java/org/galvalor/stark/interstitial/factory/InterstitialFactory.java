/*
 * Creates a CustomEventInterstitial from a class name through its no-argument constructor,
 * returning null for an empty or null name. A missing class, a class outside the
 * CustomEventInterstitial hierarchy, or a missing constructor propagates as an exception to the
 * caller.
 */
package org.galvalor.stark.interstitial.factory;

import android.text.TextUtils;

import java.lang.reflect.Constructor;

import org.galvalor.stark.interstitial.CustomEventInterstitial;
import org.galvalor.stark.interstitial.common.Preconditions;

public final class InterstitialFactory {

    protected static InterstitialFactory instance = new InterstitialFactory();

    public static CustomEventInterstitial create(String className) throws Exception {
        CustomEventInterstitial interstitial = null;

        if (!TextUtils.isEmpty(className)){
            // asSubclass throws ClassCastException when the named class does not extend
            // CustomEventInterstitial.
            Class<? extends CustomEventInterstitial> interstitialClass = Class.forName(className)
                    .asSubclass(CustomEventInterstitial.class);
            Preconditions.checkNotNull(interstitialClass, "Object can not be null.", "");
            Constructor<? extends CustomEventInterstitial> constructor = interstitialClass.getDeclaredConstructor();
            // Making the constructor accessible allows classes with non-public no-argument
            // constructors to be created.
            constructor.setAccessible(true);
            interstitial = constructor.newInstance();
        }
        return interstitial;
    }
}
