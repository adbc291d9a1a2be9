/*
 * Runs after each edit of the custom points field: converts points to money with the layout's
 * rate, flags the over-maximum case, and updates the shared amount, money label and pay button
 * background that the pay click reads back.
 */
package com.eltevio.dgc.activity.arrival;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import selnotia.movieshequ.R;

/**
 * 自定义积分：按输入的积分更新金额、最大/最小提示和支付按钮；可支付时记下积分（amount），否则为 null。
 */
class MoneyTextWatcher implements TextWatcher {

    private final ArrivalSelectLayout layout;

    MoneyTextWatcher(ArrivalSelectLayout layout) {
        this.layout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // Money is points divided by rate, e.g. with rate 100, 500 points gives 5.0; empty text
        // counts as 0 and so is never payable.
        double money = text.isEmpty() ? 0 : Double.valueOf(text) / layout.rate;
        layout.maxTipVisible = money > 10000;
        layout.setEditTextStyle(true);
        if (!text.isEmpty() && money < 0.01) {
            layout.tipText.setText("最小充值0.01元对应的积分");
            layout.tipText.setVisibility(View.VISIBLE);
        }
        // Payable only from 0.01 up to 10000 inclusive, e.g. 0.005 fails the minimum and 10000.01
        // sets the maximum flag.
        boolean payable = money >= 0.01 && !layout.maxTipVisible;
        layout.amount = payable ? text : null;
        layout.moneyText.setText(layout.moneyFormat.format(money) + "元");
        layout.getPayLL().setBackgroundResource(payable ? R.drawable.wallet_corners_green_drawable : R.drawable.arrival_corners_gray_drawable);
    }
}
