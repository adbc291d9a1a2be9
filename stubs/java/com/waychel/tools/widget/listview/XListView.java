/*
 * Stand-in for the outside tools library's XListView (the library can't be had): a list whose header
 * refreshes when pulled down far enough at the top, and whose footer loads more when tapped.
 */
package com.waychel.tools.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int REFRESH_HEIGHT = 120;
    private final TextView headerText;
    private final TextView footerText;
    private XListViewListener listener;
    private float lastY = -1;
    private boolean refreshing;
    private boolean loading;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerText = addText(context, true);
        footerText = addText(context, false);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loading && !refreshing && listener != null) {
                    loading = true;
                    footerText.setText("正在加载…");
                    listener.onLoadMore();
                }
            }
        });
        setHeaderHeight(0);
        setPullLoadEnable(false);
    }

    private TextView addText(Context context, boolean header) {
        LinearLayout box = new LinearLayout(context);
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 30, 0, 30);
        box.addView(text, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (header) {
            addHeaderView(box, null, false);
        } else {
            addFooterView(box, null, false);
        }
        return text;
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        footerText.setText("查看更多");
        footerText.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footerText.setText("查看更多");
    }

    private void setHeaderHeight(int height) {
        headerText.getLayoutParams().height = height;
        headerText.setText(height == 0 ? "" : refreshing ? "正在刷新…" : height >= REFRESH_HEIGHT ? "松开刷新" : "下拉刷新");
        headerText.requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int height = headerText.getLayoutParams().height;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && lastY >= 0 && !refreshing && getFirstVisiblePosition() == 0) {
            setHeaderHeight(Math.max(0, height + (int) ((ev.getRawY() - lastY) / 2)));
            lastY = ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            lastY = -1;
            if (!refreshing && height >= REFRESH_HEIGHT && listener != null) {
                refreshing = true;
                setHeaderHeight(REFRESH_HEIGHT);
                listener.onRefresh();
            } else if (!refreshing) {
                setHeaderHeight(0);
            }
        }
        return super.onTouchEvent(ev);
    }
}
