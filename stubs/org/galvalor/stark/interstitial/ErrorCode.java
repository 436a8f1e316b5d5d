/* Stand-in for the interstitial-ad SDK (an ad network client): why a load gave no interstitial. */
package org.galvalor.stark.interstitial;

public enum ErrorCode {
    NETWORK_NO_FILL, NETWORK_RETURN_NULL_RESULT, INVALID_PARAMETER
}
