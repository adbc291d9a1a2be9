/*
 * Wraps an HttpRequest for a single caller callback: request builds RequestParams from its
 * arguments, picks GET or POST, and dismisses any loading dialog before passing the success or
 * failure through. setLoadingOptions has to run before request for a dialog to be shown and then
 * closed.
 */
package com.eltevio.dgc.util.http;

import android.content.Context;

import com.eltevio.dgc.widget.custom.LoadingDialog;
import com.waychel.tools.exception.HttpException;
import com.waychel.tools.http.RequestParams;
import com.waychel.tools.http.ResponseInfo;
import com.waychel.tools.http.callback.RequestCallBack;
import com.waychel.tools.http.client.HttpClient;

import selnotia.movieshequ.R;

/**
 * 接口请求：参数按名、值成对给出；post 为 true 时以 POST 表单发送，否则为 GET。
 */
public class RequestTask {

    private final RequestCallBack<String> callBack;
    private final HttpRequest httpRequest = new HttpRequest();
    /**
     * Null unless setLoadingOptions created it, which is why dismissDialog checks it.
     */
    private LoadingDialog loadingDialog;

    public RequestTask(RequestCallBack<String> callBack) {
        this.callBack = callBack;
    }

    public void setTimeout(int timeout) {
        httpRequest.setTimeout(timeout);
    }

    /**
     * A loading dialog shows only for the first page of a list that asks for one.
     */
    public void setLoadingOptions(Context context, boolean showDialog, boolean firstPage) {
        if (showDialog && firstPage) {
            loadingDialog = new LoadingDialog(context);
            // Shown at once, before any request is sent.
            loadingDialog.show(context.getString(R.string.oc_x_list_view_loading));
        }
    }

    public void request(String url, boolean post, Object... keyValues) {
        RequestParams params = new RequestParams();
        params.put(keyValues);
        // One HttpRequest per RequestTask, so setTimeout applies to every later request made
        // through this object.
        httpRequest.send(post ? HttpClient.HttpMethod.POST : HttpClient.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissDialog();
                callBack.onSuccess(responseInfo);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissDialog();
                callBack.onFailure(error, msg);
            }
        });
    }

    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
