/*
 * Click handler on the pay screen that only shows a toast from a string resource; it sends no
 * request and opens no screen.
 */
package com.eltevio.dgc.activity.arrival;

import android.view.View;

import selnotia.movieshequ.R;

/**
 * 忘记支付密码：提示重置的方法。
 */
class ForgetPasswordClickListener implements View.OnClickListener {

    private final ArrivalPayActivity activity;

    ForgetPasswordClickListener(ArrivalPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showToast(activity.getString(R.string.arrival_forget_pwd_tip));
    }
}
