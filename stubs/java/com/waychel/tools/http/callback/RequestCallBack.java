/* Stand-in for the outside tools library's HTTP callback (the library can't be had). */
package com.waychel.tools.http.callback;

import com.waychel.tools.exception.HttpException;
import com.waychel.tools.http.ResponseInfo;

public interface RequestCallBack<T> {

    void onSuccess(ResponseInfo<T> responseInfo);

    void onFailure(HttpException error, String msg);
}
