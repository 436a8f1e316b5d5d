/*
 * Gives the shown-ad count of a single placement.
 */
package org.galvalor.stark.interstitial.comb.cap;

/**
 * Counts how many ads a placement has shown.
 */
public interface AdCapper {
    int getCount();
}
