/*
 * Lists a post's rewards as plain text rows. loadRewards sends post_id to the rewards URL with
 * this layout as the callback. onSuccess rebuilds the rows from the response's list array: one
 * count row, then one row per entry. A failure leaves the current rows as they are.
 */
package com.eltevio.dgc.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevio.dgc.UrlUtil;
import com.eltevio.dgc.entity.api.PostsDetailsApi;
import com.eltevio.dgc.util.http.RequestTask;
import com.waychel.tools.exception.HttpException;
import com.waychel.tools.http.ResponseInfo;
import com.waychel.tools.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import selnotia.movieshequ.R;

/**
 * 打赏区：帖子收到的打赏（post_rewards_url）。
 */
public class RewardLayout extends LinearLayout implements RequestCallBack<String> {

    private PostsDetailsApi post;

    public RewardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setPreClickData(PostsDetailsApi post) {
        this.post = post;
    }

    public void loadRewards(String postId) {
        new RequestTask(this).request(UrlUtil.getUrl(getContext(), R.string.post_rewards_url), false, "post_id", postId);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONArray list = new JSONObject(responseInfo.result).getJSONArray("list");
            // Rows are cleared only after list has parsed, so a response without list keeps the
            // old rows.
            removeAllViews();
            // A two-entry list yields three rows: the count, then each user_name with its points.
            // A bad entry stops the loop, keeping the rows added so far.
            addText(getContext().getString(R.string.reward_count, list.length()));
            for (int i = 0; i < list.length(); i++) {
                addText(getContext().getString(R.string.reward_item, list.getJSONObject(i).getString("user_name"), list.getJSONObject(i).getInt("points")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }

    private void addText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        addView(view);
    }
}
