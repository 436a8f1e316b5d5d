/* Stand-in for the junk-scan engine's config: it keeps the cache provider it is given. */
package com.rubbish.engine.core;

import com.rubbish.cache.support.CacheSupport;

public final class RubbishConfig {
    public static CacheSupport cacheProvider;

    public static void setCacheProvider(CacheSupport provider) {
        cacheProvider = provider;
    }
}
