/*
 * Moves the pay screen's selection to a tapped option that can be chosen and redraws the list so
 * the check mark moves; taps on other options change nothing.
 */
package com.eltevio.dgc.activity.wallet;

import android.view.View;
import android.widget.AdapterView;

class PayChoiceItemClickListener implements AdapterView.OnItemClickListener {

    private final RMBPayActivity activity;

    PayChoiceItemClickListener(RMBPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.payChoices.get(position).isCanChoice()) {
            activity.selectedIndex = position;
            activity.payAdapter.notifyDataSetChanged();
        }
    }
}
