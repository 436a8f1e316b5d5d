/* Stand-in for the maker's class-load bootstrap: it only records that it ran. */
package com.support;

public final class Bootstrap {
    public static boolean initialized;

    public static void init() {
        initialized = true;
    }
}
