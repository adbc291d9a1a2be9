/*
 * Routes every link the page tries to open into a new target activity instead of loading it in
 * place, sending the URL, subject as the title, and postId. setTarget must supply target before
 * the first link is followed.
 */
package com.eltevio.superlink;

import android.content.Context;
import android.content.Intent;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 超链网页：页面里点开的链接在 target 页面中打开。
 */
public class SuperLinkWebView extends WebView {

    private Class<?> target;
    private String postId;
    private String subject;

    public SuperLinkWebView(Context context) {
        super(context);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(getContext(), target);
                intent.putExtra("url", url);
                intent.putExtra("title", subject);
                intent.putExtra("post_id", postId);
                getContext().startActivity(intent);
                // Returning true tells the web view the load is handled, so the page itself stays
                // where it is.
                return true;
            }
        });
    }

    public void setTarget(Class<?> target, String postId, String subject, String extra) {
        this.target = target;
        this.postId = postId;
        this.subject = subject;
    }
}
