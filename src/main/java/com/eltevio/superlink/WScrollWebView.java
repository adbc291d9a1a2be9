/*
 * A FrameLayout subclass adding nothing beyond the XML inflation constructor.
 */
package com.eltevio.superlink;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 超链网页的外框（布局 w_super_link_web_view_item 的根）。
 */
public class WScrollWebView extends FrameLayout {

    public WScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
