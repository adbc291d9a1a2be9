/*
 * Generic over the response type, unlike RequestCallback, which fixes String and leaves onSuccess
 * abstract.
 */
package com.eltevio.dgc.util.http;

import com.waychel.tools.exception.HttpException;
import com.waychel.tools.http.ResponseInfo;
import com.waychel.tools.http.callback.RequestCallBack;

/**
 * 接口回调基类：成功和失败默认都不做处理。
 */
public class ResultCallback<T> implements RequestCallBack<T> {

    @Override
    public void onSuccess(ResponseInfo<T> responseInfo) {
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }
}
