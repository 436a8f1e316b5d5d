/*
 * Immutable holder of one link string, built only within this package.
 */
package org.galvalor.splash.sdk.model;

/**
 * The link of one splash item: the image address.
 */
public final class LinkEntry {
    private final String link;

    LinkEntry(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }
}
