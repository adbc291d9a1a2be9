/*
 * A popup of twelve buttons in a three-column grid that edits the given text field directly: digit
 * keys append, the delete key removes the last character and the done key closes the popup. Each
 * button's label is also its action, so onClick branches on the text it reads back from the
 * pressed button.
 */
package com.eltevio.dgc.activity.arrival;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.PopupWindow;

/**
 * 输入积分的数字键盘，显示在屏幕底部，按键输入到 editText。
 */
public class AmountKeyboard extends PopupWindow implements View.OnClickListener {

    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "完成", "0", "删除"};
    private final EditText editText;

    public AmountKeyboard(Context context, AttributeSet attrs, EditText editText) {
        super(context, attrs);
        this.editText = editText;
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(3);
        grid.setBackgroundColor(Color.LTGRAY);
        // Each key takes a third of the screen width so three fill a row, e.g. a 1080 px wide
        // screen gives 360 px keys.
        int keyWidth = context.getResources().getDisplayMetrics().widthPixels / 3;
        for (String key : KEYS) {
            Button button = new Button(context);
            button.setText(key);
            button.setWidth(keyWidth);
            button.setOnClickListener(this);
            grid.addView(button);
        }
        setContentView(grid);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        if (!isShowing()) {
            // The isShowing check avoids a second showAtLocation while already visible; the popup
            // is anchored at the bottom of the field's root view.
            showAtLocation(editText.getRootView(), Gravity.BOTTOM, 0, 0);
        }
    }

    public void hide() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        String key = ((Button) v).getText().toString();
        Editable text = editText.getText();
        if (key.equals("完成")) {
            hide();
        } else if (key.equals("删除")) {
            if (text.length() > 0) {
                text.delete(text.length() - 1, text.length());
            }
        } else {
            text.append(key);
        }
    }
}
