/* Stand-in for the native-ad SDK (an ad network client): why a load gave no ad. */
package org.galvalor.stark.nativeads;

public enum ResultCode {
    NETWORK_NO_FILL, NETWORK_RETURN_NULL_RESULT
}
