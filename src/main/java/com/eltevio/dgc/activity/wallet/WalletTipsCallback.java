/*
 * Handles one page of wallet tips for the tips screen, using its firstPage flag to replace or
 * append rows in the adapter's shared list and the page length to decide whether load-more stays
 * enabled. On a failed later page it steps the screen's page counter back by one.
 */
package com.eltevio.dgc.activity.wallet;

import com.eltevio.dgc.util.http.RequestCallback;
import com.waychel.tools.exception.HttpException;
import com.waychel.tools.http.ResponseInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import selnotia.movieshequ.R;

/**
 * 一页钱包消息：{"ret":true,"data":[{msg_id,title,content,time},..]}。第一页替换列表，之后的页追加；
 * 满 10 条的一页之后才能继续加载。
 */
class WalletTipsCallback extends RequestCallback {

    private final WalletTipsActivity activity;

    WalletTipsCallback(WalletTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Both loading indicators stop before any early return, so an error reply doesn't leave
        // the list spinning.
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
        try {
            JSONObject json = new JSONObject(responseInfo.result);
            if (!json.getBoolean("ret")) {
                activity.showToast(json.optString("msg"));
                return;
            }
            JSONArray list = json.getJSONArray("data");
            if (activity.firstPage) {
                activity.adapter.tips.clear();
            }
            for (int i = 0; i < list.length(); i++) {
                activity.adapter.tips.add(list.getJSONObject(i));
            }
            activity.adapter.notifyDataSetChanged();
            // A full page of 10 suggests more exist; e.g. 7 rows disable load-more, while exactly
            // 10 keeps it on even if the next page comes back empty.
            activity.listView.setPullLoadEnable(list.length() == 10);
        } catch (Exception e) {
            activity.showToast(activity.getString(R.string.oc_json_error));
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
        // The page that failed is asked for again by the next load-more.
        if (!activity.firstPage) {
            activity.pageIndex--;
        }
        activity.showToast(activity.getString(R.string.oc_check_network_failed));
    }
}
