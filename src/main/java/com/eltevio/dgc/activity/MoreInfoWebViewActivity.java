/*
 * Builds a vertical layout in code, with a padded text title from the intent's title extra above a
 * WebView that fills the remaining space, then loads the intent's url.
 */
package com.eltevio.dgc.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevio.dgc.activity.basic.BaseFragmentActivity;
import com.tencent.smtt.sdk.WebView;

/**
 * 链接页面：在 X5 WebView 中打开 url，标题为 title。
 */
public class MoreInfoWebViewActivity extends BaseFragmentActivity {

    @Override
    protected void setupLayout() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setPadding(24, 24, 24, 24);
        title.setText(getIntent().getStringExtra("title"));
        layout.addView(title);
        WebView webView = new WebView(this);
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(layout);
        // The url is loaded after setContentView has attached the WebView; with no url extra the
        // value passed is null.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
