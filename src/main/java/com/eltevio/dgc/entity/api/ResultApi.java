/*
 * Read-only pair of a boolean ret and a msg string, with getters only.
 */
package com.eltevio.dgc.entity.api;

public class ResultApi {

    private boolean ret;

    private String msg;

    public boolean isRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
