/*
 * Submits the order with the currency id and type from the pay screen's payApi, but first asks the
 * user to pick a payment option while selectedIndex is still -1.
 */
package com.eltevio.dgc.activity.wallet;

import android.view.View;

import selnotia.movieshequ.R;

class PointsPayClickListener implements View.OnClickListener {

    private final RMBPayActivity activity;

    PointsPayClickListener(RMBPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedIndex == -1) {
            activity.showToast(activity.getString(R.string.oc_pay_choice_hint));
            return;
        }
        activity.submitOrder(activity.payApi.getCurrency_id(), activity.payApi.getCurrency_type());
    }
}
