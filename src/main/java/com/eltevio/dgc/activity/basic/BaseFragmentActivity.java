/*
 * Base for screens: onCreate records the session uid and then calls six empty hooks in a fixed
 * order, so a subclass's layout is set before its views are looked up and its data loaded. The uid
 * is read again on every resume, so it follows logins made while the screen was in the background.
 */
package com.eltevio.dgc.activity.basic;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.eltevio.dgc.util.session.UserSession;

/**
 * 页面基类：onCreate 依次调用两组模板方法，子类只覆盖其中一组。
 */
public class BaseFragmentActivity extends FragmentActivity {

    protected String currentUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUid = UserSession.getInstance().getUid();
        setupLayout();
        initView();
        loadData();
        initContent();
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentUid = UserSession.getInstance().getUid();
    }

    protected void setupLayout() {
    }

    protected void initView() {
    }

    protected void loadData() {
    }

    protected void initContent() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    /**
     * The static form lets callbacks and other code show the same short toast with any Context.
     */
    public void showToast(String msg) {
        toast(this, msg);
    }

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    protected Context getActivityContext() {
        return this;
    }
}
