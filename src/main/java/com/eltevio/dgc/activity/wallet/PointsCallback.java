/*
 * Reads the balance reply for the pay screen: both outcomes close the loading dialog first, then a
 * good reply's data is parsed with Gson into PointsApi and handed to showPointsInfo.
 */
package com.eltevio.dgc.activity.wallet;

import com.eltevio.dgc.entity.api.PointsApi;
import com.eltevio.dgc.util.http.RequestCallback;
import com.google.gson.Gson;
import com.waychel.tools.exception.HttpException;
import com.waychel.tools.http.ResponseInfo;

import org.json.JSONObject;

import selnotia.movieshequ.R;

/**
 * 当前货币余额：{"ret":true,"data":{"currency_name":..,"sum":..}}，出错时 {"ret":false,"msg":..}。
 */
class PointsCallback extends RequestCallback {

    private final RMBPayActivity activity;

    PointsCallback(RMBPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.loadingDialog.dismiss();
        PointsApi pointsApi;
        try {
            JSONObject json = new JSONObject(responseInfo.result);
            if (!json.getBoolean("ret")) {
                activity.showToast(json.optString("msg"));
                return;
            }
            // data is read back as a string and parsed again by Gson; a missing data key throws
            // and ends in the JSON-error toast.
            pointsApi = new Gson().fromJson(json.getString("data"), PointsApi.class);
        } catch (Exception e) {
            activity.showToast(activity.getString(R.string.oc_json_error));
            return;
        }
        // Called outside the try, so an exception while showing the info is not reported as a JSON
        // error.
        activity.showPointsInfo(pointsApi);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.loadingDialog.dismiss();
        activity.showToast(activity.getString(R.string.oc_check_network_failed));
    }
}
