/*
 * Final step of the pay chain started by the password check: both outcomes close the loading
 * dialog first, then a reply shows its message and, when ret is true, posts the event on the
 * default EventBus and closes the pay screen.
 */
package com.eltevio.dgc.activity.arrival;

import com.eltevio.dgc.entity.event.ArrivalEvent;
import com.eltevio.dgc.util.http.RequestCallback;
import com.waychel.tools.exception.HttpException;
import com.waychel.tools.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;
import selnotia.movieshequ.R;

/**
 * 支付结果：显示服务器的提示；支付成功则发出 ArrivalEvent 并关闭界面。
 */
class PaymentCallback extends RequestCallback {

    private final ArrivalPayActivity activity;

    PaymentCallback(ArrivalPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.loadingDialog.dismiss();
        try {
            JSONObject json = new JSONObject(responseInfo.result);
            // The message is shown before ret is checked, so success and failure replies both
            // surface the server text; a missing msg shows an empty toast.
            activity.showToast(json.optString("msg"));
            if (json.getBoolean("ret")) {
                EventBus.getDefault().post(new ArrivalEvent());
                activity.finish();
            }
        } catch (JSONException e) {
            activity.showToast(activity.getString(R.string.oc_json_error));
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.loadingDialog.dismiss();
        activity.showToast(activity.getString(R.string.oc_check_network_failed));
    }
}
