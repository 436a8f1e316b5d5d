/* Replacement for the maker's HTTP request library: turns a response body into its model. */
package org.request;

public interface ResponseParser<T> {
    T parse(byte[] body) throws Exception;
}
