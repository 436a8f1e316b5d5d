/* Replacement for the maker's HTTP request library: one request, its address and optional body. */
package org.request;

public abstract class Request {
    /** The full address, scheme included. */
    public abstract String getUrl();

    /** The body to POST, or null for a GET. */
    public byte[] getBody() {
        return null;
    }
}
