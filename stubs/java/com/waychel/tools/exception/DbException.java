/* Stand-in for the outside tools library's database error (the library can't be had). */
package com.waychel.tools.exception;

public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}
