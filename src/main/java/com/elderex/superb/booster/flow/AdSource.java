/*
 * Holds a placement id that is final and set once by the constructor.
 */
package com.elderex.superb.booster.flow;

/**
 * The ad placement of an info flow.
 */
public class AdSource {
    public final int placementId;

    public AdSource(int placementId) {
        this.placementId = placementId;
    }
}
