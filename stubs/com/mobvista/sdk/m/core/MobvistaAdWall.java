/* Stand-in for the Mobvista ad-wall SDK: there is no wall to open. */
package com.mobvista.sdk.m.core;

public class MobvistaAdWall {
    public void clickWall() {
    }

    public void release() {
    }
}
