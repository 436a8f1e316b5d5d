/* Stand-in for the maker's framework callback: hands back one result. */
package com.taldario.fw.callback;

public interface ResultCallback<T> {
    void onResult(T result);
}
