/* Stand-in for the maker's global utils library: a random draw. */
package com.lanvavik.global.utils;

import java.util.Random;

public final class ProbabilityUtils {
    private static final Random RANDOM = new Random();

    /** True with probability p: always for 1 or more, never for 0 or less. */
    public static boolean hit(float p) {
        return RANDOM.nextFloat() < p;
    }
}
