/*
 * Renders each payment option into the CheckedTextView the resource supplies, with name and
 * description on two lines and its icon on the left. The checked row is the one at the activity's
 * selectedIndex, so a change to that index shows only after notifyDataSetChanged.
 */
package com.eltevio.dgc.activity.wallet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.eltevio.dgc.entity.PayChoiceEntity;

import java.util.List;

/**
 * 支付方式：不可选的一项变灰且点不了，选中的一项打勾。
 */
class PayChoiceAdapter extends ArrayAdapter<PayChoiceEntity> {

    private final RMBPayActivity activity;

    PayChoiceAdapter(Context context, RMBPayActivity activity, int resource, List<PayChoiceEntity> choices) {
        super(context, resource, choices);
        this.activity = activity;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabled positions ignore list clicks, and getView greys the row to match.
        return getItem(position).isCanChoice();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
        PayChoiceEntity choice = getItem(position);
        view.setText(choice.getName() + "\n" + choice.getDesc());
        view.setCompoundDrawablesWithIntrinsicBounds(choice.getIconRes(), 0, 0, 0);
        view.setCompoundDrawablePadding(20);
        view.setEnabled(choice.isCanChoice());
        view.setChecked(position == activity.selectedIndex);
        return view;
    }
}
