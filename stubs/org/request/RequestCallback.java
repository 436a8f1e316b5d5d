/* Replacement for the maker's HTTP request library: hears the result on the main thread. */
package org.request;

public interface RequestCallback<T> {
    void onResult(RequestResult<T> result);

    void onError(Exception e);
}
