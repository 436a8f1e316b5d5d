/* Stand-in for the junk-scan engine's cache provider. */
package com.rubbish.cache.support;

import android.content.Context;

public class CacheSupport {
    public final Context context;

    public CacheSupport(Context context) {
        this.context = context;
    }
}
