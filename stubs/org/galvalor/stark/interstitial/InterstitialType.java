/* Stand-in for the interstitial-ad SDK (an ad network client): the networks an interstitial comes from. */
package org.galvalor.stark.interstitial;

public enum InterstitialType {
    FACEBOOK_INTERSTITIAL, ADMOB_INTERSTITIAL
}
