/*
 * Immutable pair of a type code and a LinkEntry, created by the package's parser and read through
 * getters.
 */
package org.galvalor.splash.sdk.model;

/**
 * One item of the splash data: type 0 is a splash, any other type an interstitial.
 */
public final class SplashItem {
    private final int type;
    private final LinkEntry linkEntry;

    SplashItem(int type, LinkEntry linkEntry) {
        this.type = type;
        this.linkEntry = linkEntry;
    }

    public int getType() {
        return type;
    }

    public LinkEntry getLinkEntry() {
        return linkEntry;
    }
}
