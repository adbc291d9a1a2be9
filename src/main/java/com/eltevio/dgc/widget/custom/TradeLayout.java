/*
 * Shows one padded text line for a paid post, picking trade_bought when is_purchase is true and
 * trade_not_bought otherwise.
 */
package com.eltevio.dgc.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevio.dgc.entity.api.PostsDetailsApi;

import selnotia.movieshequ.R;

/**
 * 付费帖的交易区：未购买时提示购买后可看全文。
 */
public class TradeLayout extends LinearLayout {

    private final TextView tradeText;

    public TradeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tradeText = new TextView(context);
        tradeText.setPadding(20, 20, 20, 20);
        addView(tradeText);
    }

    public void setPreClickData(PostsDetailsApi post) {
        // post must not be null; the label is chosen anew on each call.
        tradeText.setText(post.is_purchase() ? R.string.trade_bought : R.string.trade_not_bought);
    }
}
