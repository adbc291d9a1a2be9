/*
 * Hosts the amount selector and, when its pay control is tapped with a payable amount, builds a
 * serialisable order from the session uid, the chosen points and their money value, then passes it
 * to the pay screen. The extra's key is this class's name, which the receiving screen has to use
 * to read it back.
 */
package com.eltevio.dgc.activity.arrival;

import android.content.Intent;
import android.view.View;

import com.eltevio.dgc.activity.basic.BaseFragmentActivity;
import com.eltevio.dgc.entity.ArrivalOrderJni;
import com.eltevio.dgc.util.session.UserSession;

import selnotia.movieshequ.R;

/**
 * 即时到账：选择积分，点支付进入支付密码界面。
 */
public class ArrivalMessageActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ArrivalSelectLayout selectLayout;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_arrival_message);
    }

    @Override
    protected void initView() {
        selectLayout = (ArrivalSelectLayout) findViewById(R.id.arrival_select_layout);
        selectLayout.getPayLL().setOnClickListener(this);
    }

    /**
     * The greyed pay button (an amount that can't be paid) has no integral and does nothing.
     */
    @Override
    public void onClick(View v) {
        if (selectLayout.getIntegral() == null) {
            return;
        }
        // Closes the number keyboard before leaving; dismissing a popup that isn't showing does
        // nothing.
        selectLayout.keyboard.hide();
        ArrivalOrderJni order = new ArrivalOrderJni(UserSession.getInstance().getUid(), selectLayout.getIntegral(), selectLayout.getMoney());
        Intent intent = new Intent(this, ArrivalPayActivity.class);
        intent.putExtra(ArrivalMessageActivity.class.getName(), order);
        startActivity(intent);
    }
}
