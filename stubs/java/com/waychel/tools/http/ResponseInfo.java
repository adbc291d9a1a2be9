/* Stand-in for the outside tools library's HTTP response (the library can't be had). */
package com.waychel.tools.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
