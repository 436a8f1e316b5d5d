/* Stand-in for the maker's global utils library: a random draw, the same as RandomUtils.chance. */
package com.lanvavik.global.utils;

import com.turbo.global.utils.RandomUtils;

public final class ProbabilityUtils {
    /** True with probability p: always for 1 or more, never for 0 or less. */
    public static boolean hit(float p) {
        return RandomUtils.chance(p);
    }
}
