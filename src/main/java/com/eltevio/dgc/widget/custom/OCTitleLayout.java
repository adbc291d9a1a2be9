/*
 * Lays out a title text that takes the free width and a right-hand container that callers fill
 * through getRightExpandLL. setDoubleClickListener ties title taps to a list: a second tap within
 * 400 ms jumps the list to its first row.
 */
package com.eltevio.dgc.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 标题栏：标题文字和右侧扩展区；双击标题时列表回到顶部。
 */
public class OCTitleLayout extends LinearLayout {

    private final TextView titleText;
    private final LinearLayout rightExpandLL;
    private long lastClickTime;

    public OCTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        titleText = new TextView(context);
        titleText.setTextSize(18);
        titleText.setPadding(24, 24, 24, 24);
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        rightExpandLL = new LinearLayout(context);
        addView(rightExpandLL, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public LinearLayout getRightExpandLL() {
        return rightExpandLL;
    }

    public void setDoubleClickListener(final ListView listView) {
        titleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // lastClickTime starts at 0, so a first tap never counts. Taps at 1000 and 1300 ms
                // differ by 300 and jump; a further tap at 1800 differs by 500 and does not.
                if (now - lastClickTime < 400) {
                    listView.setSelection(0);
                }
                lastClickTime = now;
            }
        });
    }
}
