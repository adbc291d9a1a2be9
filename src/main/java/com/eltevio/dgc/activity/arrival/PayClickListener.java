/*
 * On confirm, shows the loading dialog and starts password verification; the verify and payment
 * callbacks dismiss the dialog when the chain ends.
 */
package com.eltevio.dgc.activity.arrival;

import android.view.View;

import selnotia.movieshequ.R;

/**
 * 确认支付：先验证支付密码。
 */
class PayClickListener implements View.OnClickListener {

    private final ArrivalPayActivity activity;

    PayClickListener(ArrivalPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadingDialog.show(activity.getString(R.string.oc_x_list_view_loading));
        activity.verifyPassword();
    }
}
