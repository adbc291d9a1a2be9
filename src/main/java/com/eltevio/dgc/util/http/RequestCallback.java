/*
 * Abstract so subclasses must supply onSuccess, while failures are silently dropped unless
 * onFailure is overridden.
 */
package com.eltevio.dgc.util.http;

import com.waychel.tools.exception.HttpException;
import com.waychel.tools.http.callback.RequestCallBack;

/**
 * 接口回调基类：失败默认不做处理。
 */
public abstract class RequestCallback implements RequestCallBack<String> {

    @Override
    public void onFailure(HttpException error, String msg) {
    }
}
