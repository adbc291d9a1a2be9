/*
 * Handles the order payment reply for the RMB pay screen: shows the server message and, when ret
 * is true, sets RESULT_OK and finishes, so a caller that started it for a result sees success.
 */
package com.eltevio.dgc.activity.wallet;

import android.app.Activity;

import com.eltevio.dgc.util.http.RequestCallback;
import com.waychel.tools.exception.HttpException;
import com.waychel.tools.http.ResponseInfo;

import org.json.JSONObject;

import selnotia.movieshequ.R;

/**
 * 订单支付结果：{"ret":..,"msg":..}；已支付时页面带 RESULT_OK 关闭。
 */
class OrderPayCallback extends RequestCallback {

    private final RMBPayActivity activity;

    OrderPayCallback(RMBPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject json = new JSONObject(responseInfo.result);
            // The toast shows for every parsed reply, failures included; a reply without msg gives
            // an empty toast.
            activity.showToast(json.optString("msg"));
            if (json.getBoolean("ret")) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        } catch (Exception e) {
            activity.showToast(activity.getString(R.string.oc_json_error));
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Network failures leave the screen open with no result set.
        activity.showToast(activity.getString(R.string.oc_check_network_failed));
    }
}
