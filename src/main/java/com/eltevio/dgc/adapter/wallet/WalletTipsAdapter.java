/*
 * Shows the tips screen's messages from a public list that the screen's callbacks fill or trim and
 * then refresh with notifyDataSetChanged. Each row shows title, formatted time and content, and
 * its delete control asks the screen to delete that row's msg_id.
 */
package com.eltevio.dgc.adapter.wallet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltevio.dgc.activity.wallet.WalletTipsActivity;

import org.json.JSONObject;

import selnotia.movieshequ.R;
import selnotia.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包消息：每行一条消息，可在行内删除。
 */
public class WalletTipsAdapter extends BaseAdapter {

    /**
     * Callbacks change this list directly, so their changes appear only after
     * notifyDataSetChanged.
     */
    public final List<JSONObject> tips = new ArrayList<>();
    private final WalletTipsActivity activity;

    public WalletTipsAdapter(WalletTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return tips.size();
    }

    @Override
    public Object getItem(int position) {
        return tips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.wallet_tips_item, parent, false);
        }
        final JSONObject tip = tips.get(position);
        ((TextView) convertView.findViewById(R.id.wallet_tips_title)).setText(tip.optString("title"));
        ((TextView) convertView.findViewById(R.id.wallet_tips_time)).setText(TimeUtil.formatTime(tip.optLong("time") * 1000));
        ((TextView) convertView.findViewById(R.id.wallet_tips_content)).setText(tip.optString("content"));
        // A new listener is set on every bind so a recycled row deletes the message it now shows,
        // captured through the final tip.
        convertView.findViewById(R.id.wallet_tips_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.deleteTip(tip.optString("msg_id"));
            }
        });
        return convertView;
    }
}
