/*
 * Pops up centered text over anchor's window, joining an optional message with a line built from
 * point_dialog_gain and the exp and point values.
 */
package com.eltevio.dgc.widget.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import selnotia.movieshequ.R;

/**
 * 得分提示：在 anchor 所在窗口中央显示文字和得到的经验、积分，点外面关闭。
 */
public class PointDialog extends PopupWindow {

    private final View anchor;
    private final TextView textView;

    public PointDialog(Context context, View anchor) {
        super(new TextView(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.anchor = anchor;
        textView = (TextView) getContentView();
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(50, 30, 50, 30);
        textView.setTextColor(context.getResources().getColor(R.color.post_light_text));
        textView.setBackgroundResource(R.color.point_dialog_bg);
        // A background drawable, here transparent, is what PopupWindow uses to notice outside
        // touches, so setOutsideTouchable can dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    public void show(String msg, int exp, int point) {
        String gain = textView.getContext().getString(R.string.point_dialog_gain, exp, point);
        // msg must not be null; an empty msg shows the gain line alone, otherwise msg sits above
        // it.
        textView.setText(msg.isEmpty() ? gain : msg + "\n" + gain);
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
