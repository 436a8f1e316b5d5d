package org.galvalor.splash.sdk.model;

/**
 * The link of one splash item; its description is the image address.
 */
public final class LinkEntry {
    private final String description;

    LinkEntry(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
