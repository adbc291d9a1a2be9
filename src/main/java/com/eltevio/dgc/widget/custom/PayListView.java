/*
 * A ListView subclass that adds nothing beyond the constructor used when inflating from XML.
 */
package com.eltevio.dgc.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 支付方式列表。
 */
public class PayListView extends ListView {

    public PayListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
