/* Replacement for the maker's random helper: chance draws. */
package com.turbo.global.utils;

import java.util.Random;

public final class RandomUtils {
    private static final Random RANDOM = new Random();

    /** True with probability p: always for p >= 1, never for p <= 0. */
    public static boolean chance(float p) {
        if (p >= 1f) {
            return true;
        }
        return p > 0f && RANDOM.nextFloat() < p;
    }
}
