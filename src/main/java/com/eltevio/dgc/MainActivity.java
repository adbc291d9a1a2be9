/*
 * Shows the app name as its only content and, on creation or when an existing instance receives a
 * new intent, opens the post viewer if that intent carries the START_POSTS_DETAILS_ACTIVITY flag.
 */
package com.eltevio.dgc;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.eltevio.dgc.activity.basic.BaseFragmentActivity;

import selnotia.lbbs.LbbsPostViewActivity;
import selnotia.movieshequ.R;

/**
 * 首页；带 START_POSTS_DETAILS_ACTIVITY 打开时（如超链进入）转到 post_id 对应的帖子。
 */
public class MainActivity extends BaseFragmentActivity {

    @Override
    protected void setupLayout() {
        TextView title = new TextView(this);
        title.setText(getString(R.string.app_name));
        setContentView(title);
    }

    @Override
    protected void loadData() {
        openPost(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is passed directly, because getIntent() still returns the original one
        // unless setIntent is called.
        openPost(intent);
    }

    private void openPost(Intent intent) {
        if (intent.getBooleanExtra("START_POSTS_DETAILS_ACTIVITY", false)) {
            Intent post = new Intent(this, LbbsPostViewActivity.class);
            post.putExtra("post_id", intent.getStringExtra("post_id"));
            startActivity(post);
        }
    }
}
