/*
 * Reuses PointDialog unchanged, taking an Activity as the popup's context.
 */
package com.eltevio.dgc.widget.custom;

import android.app.Activity;
import android.view.View;

/**
 * 分享得分提示。
 */
public class PointsPopWindow extends PointDialog {

    public PointsPopWindow(Activity activity, View anchor) {
        super(activity, anchor);
    }
}
