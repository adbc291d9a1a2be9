/*
 * Shows a payment page for the PointsPayApi request in the intent. After the app kind and uid are
 * checked, it fetches the user's balance in the requested currency. It then fills in the title,
 * the detail list and the amounts, and offers balance or Alipay, disabling balance when it is
 * below the needed integral. PointsCallback, PointsPayClickListener and OrderPayCallback receive
 * this activity, and showPointsInfo and submitOrder are package-private for them. Any result from
 * a child activity is relayed to the caller.
 */
package com.eltevio.dgc.activity.wallet;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevio.dgc.adapter.wallet.PointsListAdapter;
import com.eltevio.dgc.activity.basic.BaseFragmentActivity;
import com.eltevio.dgc.entity.PayChoiceEntity;
import com.eltevio.dgc.entity.api.PointsApi;
import com.eltevio.dgc.entity.api.PointsPayApi;
import com.eltevio.dgc.entity.api.SuperLinkJS;
import com.eltevio.dgc.util.http.RequestTask;
import com.eltevio.dgc.util.session.UserSession;
import com.eltevio.dgc.UrlUtil;
import com.eltevio.dgc.widget.custom.LoadingDialog;
import com.eltevio.dgc.widget.custom.OCTitleLayout;
import com.eltevio.dgc.widget.custom.PayListView;
import com.waychel.tools.util.LogUtils;
import com.waychel.tools.widget.InnerListView;

import selnotia.movieshequ.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导用户余额支付
 */

public class RMBPayActivity extends BaseFragmentActivity {

    private TextView currentPointsText;
    private TextView payPointsText;
    private TextView sureText;
    private OCTitleLayout titleLayout;
    private InnerListView detailListView;
    LinearLayout pointsLayout;
    LoadingDialog loadingDialog;
    PayListView payListView;
    /**
     * Index 0 is balance and index 1 is Alipay; showPointsInfo disables index 0, so this order
     * must hold.
     */
    List<PayChoiceEntity> payChoices;
    ArrayAdapter payAdapter;
    /**
     * -1 means no payment choice; this class never changes it.
     */
    int selectedIndex = -1;
    /**
     * Set and validated in loadData; showPointsInfo and submitOrder read it directly, so they must
     * run after that.
     */
    PointsPayApi payApi;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_rmb_pay_layout);
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void initView() {
        titleLayout = (OCTitleLayout) findViewById(R.id.custom_title_layout);
        titleLayout.setTitleText("余额支付");
        currentPointsText = (TextView) findViewById(R.id.points_exchange_current_points);

        detailListView = (InnerListView) findViewById(R.id.inner_list_view);

        payPointsText = (TextView) findViewById(R.id.points_exchange_pay_points);

        payListView = (PayListView) findViewById(R.id.pay_inner_list_view);
        payChoices = new ArrayList<>();
        PayChoiceEntity balance = new PayChoiceEntity(R.drawable.rmb_ico, "余额支付", "推荐已充值余额用户使用", true);
        payChoices.add(balance);
        PayChoiceEntity aliPayChoice = new PayChoiceEntity(R.drawable.alipay_ico, "支付宝", "推荐支付宝用户使用", true);
        payChoices.add(aliPayChoice);
        // The adapter receives this activity twice, and Android's single-choice row layout.
        payAdapter = new PayChoiceAdapter(this, this, android.R.layout.simple_list_item_single_choice, payChoices);
        payListView.setAdapter(payAdapter);
        payListView.setOnItemClickListener(new PayChoiceItemClickListener(this));


        pointsLayout = (LinearLayout) findViewById(R.id.points_exchange_ll);
        sureText = (TextView) findViewById(R.id.points_exchange_now_tv);
        pointsLayout.setBackgroundColor(-4868682);
    }

    @Override
    protected void loadData() {
        try {
            // A failed cast or read shows a toast and returns, leaving the activity open.
            payApi = (PointsPayApi) getIntent().getSerializableExtra(SuperLinkJS.class.getName());
        } catch (Exception e) {
            LogUtils.error(e.getMessage(), e);
            showToast(getString(R.string.oc_json_error));
            return;
        }

        // Closes the activity if the payload is missing, is for another app kind, or is for a uid
        // other than the session's.
        if (payApi == null || !payApi.getApp_kind().equals(getString(R.string.ibg_kind)) || !payApi.getUid().equals(UserSession.getInstance().getUid())) {
            showToast("app_kind or uid error");
            finish();
            return;
        }
        loadingDialog.show(getString(R.string.oc_x_list_view_loading));
        loadCurrencyPoints(payApi.getCurrency_id(), payApi.getCurrency_type());
    }

    private void loadCurrencyPoints(String currencyId, String currencyType) {
        String url = UrlUtil.getApiUrl(this, R.string.wallet_points_url);
        RequestTask task = new RequestTask(new PointsCallback(this));
        task.request(url, false, "app_kind", getString(R.string.ibg_kind), "currency_id", currencyId, "currency_type", currencyType);
    }

    final void showPointsInfo(PointsApi pointsApi) {

        // Currency type "2" shows 元 as the unit instead of the currency name, so a sum of "12.5"
        // displays as "12.5元".
        String scoreName = pointsApi.getCurrency_name();

        if (payApi.getCurrency_type().equals("2")) {
            scoreName = "元";
        }
        String topic = payApi.getDiy_title();
        // A missing or empty diy_title falls back to "<currency name>支付".
        if (topic == null || topic.equals("")) {
            topic = pointsApi.getCurrency_name() + "支付";
        }
        titleLayout.setTitleText(topic);

        currentPointsText.setText(pointsApi.getSum() + scoreName);

        PointsListAdapter adapter = new PointsListAdapter(this, payApi.getList());
        detailListView.setAdapter(adapter);

        TextView diyName = (TextView) findViewById(R.id.points_exchange_goods_text_tv);
        diyName.setText(payApi.getDiy_name());
        String needPoints = payApi.getDiy_money();
        // Without diy_money, the hint is the standard string followed by the currency name.
        if (needPoints == null || needPoints.equals("")) {
            needPoints = getString(R.string.oc_points_exchange_need_points_hint) + pointsApi.getCurrency_name();
        }
        TextView pointsHint = (TextView) findViewById(R.id.points_exchange_need_points_hint_tv);
        pointsHint.setText(needPoints);

        payPointsText.setText(payApi.getIntegral() + scoreName);
        sureText.setText(payApi.getDiy_sure_text());
        try {
            // With a sum of "80" and an integral of "100", !(80 >= 100) is true, so balance is
            // disabled. The negated form also disables it when either value is NaN. Text that
            // isn't a number throws, which shows a toast and closes the activity.
            double sum = Double.parseDouble(pointsApi.getSum());
            double integral = Double.parseDouble(payApi.getIntegral());
            // balance too low: balance payment can't be chosen
            if (!(sum >= integral)) {
                payChoices.get(0).setIsCanChoice(false);
                payAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            LogUtils.error(e.getMessage(), e);
            showToast(getString(R.string.oc_start_activity_error));
            finish();
        }
        // Registered last, so payment can only be started once the balance is shown.
        pointsLayout.setOnClickListener(new PointsPayClickListener(this));
    }

    final void submitOrder(String currencyId, String currencyType) {
        // The currency comes from the caller's arguments; the other fields come from payApi.
        String url = UrlUtil.getApiUrl(this, R.string.wallet_order_pay_url);
        RequestTask task = new RequestTask(new OrderPayCallback(this));
        // The fixed values rate 1, order_from 1 and order_way 6 are sent with every balance order.
        task.request(url, false, "app_kind", getString(R.string.ibg_kind), "pay_money", payApi.getMoney(),
                "integral", payApi.getIntegral(), "rate", 1, "currency_id", currencyId, "currency_type", currencyType, "order_from",
                1, "order_way", 6, "title", payApi.getTitle(), "info", payApi.getInfo(), "details_url", payApi.getDetailsUrl(),
                "order_name", payApi.getOrder_name(), "param", payApi.getParam(), "callback_url", payApi.getCallback_url());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Whatever the requestCode, the child's result code and data are passed back unchanged,
        // and this page closes.
        setResult(resultCode, data);
        finish();
    }
}
