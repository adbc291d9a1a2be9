/*
 * Handles the reply to the password check and either continues to submitPayment or ends the chain
 * with a toast.
 */
package com.eltevio.dgc.activity.arrival;

import com.eltevio.dgc.util.http.RequestCallback;
import com.waychel.tools.exception.HttpException;
import com.waychel.tools.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import selnotia.movieshequ.R;

/**
 * 支付密码验证结果：通过则提交支付，否则显示服务器的提示。
 */
class VerifyPasswordCallback extends RequestCallback {

    private final ArrivalPayActivity activity;

    VerifyPasswordCallback(ArrivalPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject json = new JSONObject(responseInfo.result);
            if (json.getBoolean("ret")) {
                activity.submitPayment();
                // Returns without dismissing so the loading dialog stays up through the payment
                // request, whose callback dismisses it.
                return;
            }
            activity.showToast(json.optString("msg"));
        } catch (JSONException e) {
            activity.showToast(activity.getString(R.string.oc_json_error));
        }
        // Reached for ret false and for unreadable JSON; both end the chain here.
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.loadingDialog.dismiss();
        activity.showToast(activity.getString(R.string.oc_check_network_failed));
    }
}
