/*
 * Moves the selection from a preset button to the custom points field through the layout's shared
 * selection map, then restyles the field and opens the keyboard.
 */
package com.eltevio.dgc.activity.arrival;

import android.view.View;

import selnotia.movieshequ.R;

/**
 * 点自定义积分框：取消预设按钮的选中，框变为选中样式，按框中的积分重算金额，弹出数字键盘。
 */
class MoneyEditClickListener implements View.OnClickListener {

    private final ArrivalSelectLayout layout;

    MoneyEditClickListener(ArrivalSelectLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.setButtonSelected(layout.selectionMap.get("id"), false);
        layout.selectionMap.put("id", R.id.select_btn_et);
        layout.setEditTextStyle(true);
        layout.moneyEdit.setCursorVisible(true);
        // Setting the same text again fires the field's text watchers, which reruns the amount
        // calculation for the current value.
        layout.moneyEdit.setText(layout.moneyEdit.getText());
        layout.keyboard.show();
    }
}
