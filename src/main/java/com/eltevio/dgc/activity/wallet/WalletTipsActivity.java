/*
 * Shows a paged list of wallet messages, ten per page, with pull-to-refresh and load-more through
 * XListView. pageIndex and firstPage are the shared paging state: onRefresh resets them,
 * onLoadMore advances them, and loadTips turns them into the request's offset and loading options.
 * deleteTip posts one message id, and DeleteTipCallback handles the reply.
 */
package com.eltevio.dgc.activity.wallet;

import com.eltevio.dgc.adapter.wallet.WalletTipsAdapter;
import com.eltevio.dgc.activity.basic.BaseFragmentActivity;
import com.eltevio.dgc.entity.Constants;
import com.eltevio.dgc.util.http.RequestTask;
import com.eltevio.dgc.UrlUtil;
import com.eltevio.dgc.widget.custom.OCTitleLayout;
import com.waychel.tools.widget.listview.XListView;

import selnotia.movieshequ.R;

/**
 * 信息提示列表
 */

public class WalletTipsActivity extends BaseFragmentActivity implements XListView.XListViewListener{

    private OCTitleLayout titleLayout;
    XListView listView;
    WalletTipsAdapter adapter;
    /**
     * Passed to the request's loading options to tell them whether this load starts from the first
     * page.
     */
    boolean firstPage = true;
    int pageIndex = 0;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.personal_main_layout);
    }

    @Override
    protected void initView() {
        titleLayout = (OCTitleLayout) findViewById(R.id.custom_title_layout);
        listView = (XListView) findViewById(R.id.x_list_view);
        // The wallet-message title is used only in an inner version containing "qin" when no
        // "from" extra was given.
        if (Constants.XQ_INNER_VER.contains("qin") && getIntent().getStringExtra("from") == null) {
            titleLayout.setTitleText(getString(R.string.xn_wallet_message));
        } else {
            titleLayout.setTitleText(getString(R.string.oc_wallet_tips));
        }

        adapter = new WalletTipsAdapter(this);

        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
    }

    @Override
    protected void loadData() {
        // Only the first load shows a loading dialog; refresh and load-more pass false.
        loadTips(true);
    }

    private void loadTips(boolean showDialog) {
        String url = UrlUtil.getApiUrl(getActivityContext(), R.string.wallet_tips_url);
        RequestTask task = new RequestTask(new WalletTipsCallback(this));
        task.setLoadingOptions(this, showDialog, firstPage);
        // The offset is pageIndex * 10: on page 2 it sends index 20 and size 10.
        task.request(url, false, "app_kind", getString(R.string.ibg_kind), "index", pageIndex * 10, "size", 10);
    }

    public void deleteTip(String id) {
        String url = UrlUtil.getApiUrl(this, R.string.wallet_tips_delete_url);
        RequestTask task = new RequestTask(new DeleteTipCallback(this));
        task.request(url, false, "msg_id", id);
    }

    @Override
    public void onRefresh(){
        pageIndex = 0;
        firstPage = true;
        // Load-more is turned off during a refresh; this class never turns it back on.
        listView.setPullLoadEnable(false);
        loadTips(false);
    }

    @Override
    public void onLoadMore(){
        pageIndex++;
        firstPage = false;
        loadTips(false);
    }
}
