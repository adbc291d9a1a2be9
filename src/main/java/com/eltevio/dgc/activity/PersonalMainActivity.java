/*
 * Builds a centered column in code showing a default avatar, the name extra and a formatted
 * user-id line, then loads a downloaded avatar when an avatar id is present.
 */
package com.eltevio.dgc.activity;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltevio.dgc.UrlUtil;
import com.eltevio.dgc.activity.basic.BaseFragmentActivity;

import selnotia.movieshequ.R;

/**
 * 个人主页：user_id、name、tx_id 给出的用户的头像、名字和 ID。
 */
public class PersonalMainActivity extends BaseFragmentActivity {

    @Override
    protected void setupLayout() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(0, 80, 0, 0);
        ImageView avatar = new ImageView(this);
        avatar.setBackgroundResource(R.drawable.dgc_default_100);
        // Sizes are raw pixels, so the 200 by 200 avatar and the padding look smaller on denser
        // screens.
        layout.addView(avatar, new LinearLayout.LayoutParams(200, 200));
        TextView name = new TextView(this);
        name.setTextSize(20);
        name.setText(getIntent().getStringExtra("name"));
        layout.addView(name);
        TextView uid = new TextView(this);
        uid.setText(getString(R.string.personal_uid, getIntent().getStringExtra("user_id")));
        layout.addView(uid);
        setContentView(layout);
        String txId = getIntent().getStringExtra("tx_id");
        // A null tx_id or "0" skips the download; the default is set as a background, so a loaded
        // image is drawn over it rather than replacing it.
        if (txId != null && !txId.equals("0")) {
            Glide.with(this).load(UrlUtil.getUrl(this, R.string.comm_cut_img_url, txId)).into(avatar);
        }
    }
}
