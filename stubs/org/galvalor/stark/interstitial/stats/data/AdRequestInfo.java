/* Stand-in for the interstitial-ad SDK's analytics: the details of one ad request. */
package org.galvalor.stark.interstitial.stats.data;

import android.os.Bundle;

public class AdRequestInfo {
    public Bundle extras = new Bundle();
}
