/*
 * Handles the delete reply for the tips screen: shows the server message and, on success, removes
 * the first entry in the adapter's shared tips list whose msg_id matches the id echoed back, then
 * refreshes the list.
 */
package com.eltevio.dgc.activity.wallet;

import com.eltevio.dgc.util.http.RequestCallback;
import com.waychel.tools.exception.HttpException;
import com.waychel.tools.http.ResponseInfo;

import org.json.JSONObject;

import selnotia.movieshequ.R;

/**
 * 删除一条消息：{"ret":true,"msg":..,"data":{"msg_id":..}}，成功时从列表中移除该消息。
 */
class DeleteTipCallback extends RequestCallback {

    private final WalletTipsActivity activity;

    DeleteTipCallback(WalletTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject json = new JSONObject(responseInfo.result);
            activity.showToast(json.optString("msg"));
            if (json.getBoolean("ret")) {
                // The id comes from the reply rather than the request, so an id not in the list
                // removes nothing but the list is still refreshed.
                String id = json.getJSONObject("data").getString("msg_id");
                for (int i = 0; i < activity.adapter.tips.size(); i++) {
                    if (activity.adapter.tips.get(i).optString("msg_id").equals(id)) {
                        activity.adapter.tips.remove(i);
                        break;
                    }
                }
                activity.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            activity.showToast(activity.getString(R.string.oc_json_error));
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.showToast(activity.getString(R.string.oc_check_network_failed));
    }
}
