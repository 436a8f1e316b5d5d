/* Replacement for the maker's HTTP request library: a finished request; code 0 means success, else the HTTP status. */
package org.request;

public class RequestResult<T> {
    public int code;
    public T data;
}
