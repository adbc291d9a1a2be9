/*
 * Shows a dialog whose only content is a padded TextView; show(String) and showError both set that
 * text and then show the dialog, so they look the same.
 */
package com.eltevio.dgc.widget.custom;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * 加载提示框。
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        messageView = new TextView(context);
        messageView.setPadding(40, 40, 40, 40);
        setContentView(messageView);
    }

    public void show(String msg) {
        messageView.setText(msg);
        show();
    }

    public void showError(String msg) {
        show(msg);
    }
}
