/* Stand-in for the outside tools library's HTTP error (the library can't be had). */
package com.waychel.tools.exception;

public class HttpException extends Exception {

    public HttpException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
