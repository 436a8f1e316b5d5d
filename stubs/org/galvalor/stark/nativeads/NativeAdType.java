/* Stand-in for the native-ad SDK (an ad network client): the kinds of native ad it can deliver. */
package org.galvalor.stark.nativeads;

public enum NativeAdType {
    UNKNOWN, FACEBOOK_NATIVE, ADMOB_NATIVE
}
