/*
 * Drives the points-payment screen under Robolectric. Each test signs in user 1001, builds a
 * PointsPayApi order from a JSON string, passes it as an intent extra keyed by SuperLinkJS's class
 * name, and lets the screen load. One test walks a whole payment: the shown order, the balance
 * choice that cannot be selected, an order the backend records as unpaid, and a second tap after
 * WalletApi.paid is set, which closes the screen with RESULT_OK. The other checks that an order
 * whose uid or app_kind does not match the session closes the screen at once.
 */
package com.eltevio.dgc.activity.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.WalletApi;

import com.eltevio.dgc.entity.api.PointsPayApi;
import com.eltevio.dgc.entity.api.SuperLinkJS;
import com.eltevio.dgc.util.session.UserSession;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import selnotia.movieshequ.R;
import testsupport.AppTestBase;

public class RMBPayActivityTest extends AppTestBase {

    /**
     * The session user is always 1001, so uid decides whether the order belongs to the signed-in
     * user, and appKind is mvsq for a match or other for a mismatch. Gson reads the unquoted keys
     * and single quotes leniently. The order asks for 1500 points (money 15), and its two-row list
     * feeds the screen's inner list.
     */
    private RMBPayActivity open(String uid, String appKind) throws Exception {
        UserSession.getInstance().login(new JSONObject("{\"uid\":\"1001\",\"user_name\":\"影迷小王\"}"));
        String order = "{app_kind:'" + appKind + "',uid:'" + uid + "',currency_id:'1',currency_type:'1',integral:'1500',money:'15',"
            + "diy_name:'电影票 × 2',diy_sure_text:'立即支付',title:'影票订单',order_name:'M1',list:[{name:'影片',value:'星际穿越'},{name:'场次',value:'20:00'}]}";
        Intent intent = new Intent().putExtra(SuperLinkJS.class.getName(), new Gson().fromJson(order, PointsPayApi.class));
        // setup() runs create, start and resume. settle() then drains the main looper, so the
        // callbacks of the screen's requests have filled the views before the assertions read
        // them.
        RMBPayActivity activity = Robolectric.buildActivity(RMBPayActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void balancePaymentShowsOrderAndSendsIt() throws Exception {
        RMBPayActivity activity = open("1001", "mvsq");
        assertEquals("积分支付", ((TextView) ((ViewGroup) activity.findViewById(R.id.custom_title_layout)).getChildAt(0)).getText().toString());
        assertEquals("1200积分", text(activity, R.id.points_exchange_current_points));
        assertEquals("1500积分", text(activity, R.id.points_exchange_pay_points));
        assertEquals("需支付积分", text(activity, R.id.points_exchange_need_points_hint_tv));
        // The two rows match the two name/value pairs in the order's list.
        assertEquals(2, ((ListView) activity.findViewById(R.id.inner_list_view)).getAdapter().getCount());
        // 1200 < 1500: the balance choice is greyed and can't be chosen
        assertFalse(activity.payAdapter.isEnabled(0));
        // Tapping the disabled row 0 selects nothing. Paying straight after therefore only shows
        // the choose-a-method toast, and no order reaches the backend.
        activity.payListView.performItemClick(null, 0, 0);
        activity.pointsLayout.performClick();
        settle();
        assertEquals("请先选择支付方式", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.array("orders").size());

        // Row 1 is enabled. Paying with it posts an order that carries the currency id and
        // integral from the intent. Before WalletApi.paid is set, the backend stores that order as
        // unpaid and the screen stays open.
        activity.payListView.performItemClick(null, 1, 1);
        activity.pointsLayout.performClick();
        settle();
        JsonObject order = server.array("orders").get(0).getAsJsonObject();
        assertEquals("1", order.get("currency_id").getAsString());
        assertEquals("1500", order.get("integral").getAsString());
        assertEquals("unpaid", order.get("status").getAsString());
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // With the flag set, another tap on the same pay button finds the order paid, and the
        // screen finishes with RESULT_OK.
        WalletApi.paid = true;
        activity.pointsLayout.performClick();
        settle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void orderOfAnotherUserOrAppClosesThePage() throws Exception {
        // A uid of 1002 differs from the signed-in 1001, and an app_kind of other differs from
        // mvsq. Either mismatch finishes the screen during setup; the toast is only checked for
        // the first case.
        assertTrue(open("1002", "mvsq").isFinishing());
        assertEquals("app_kind or uid error", ShadowToast.getTextOfLatestToast());
        assertTrue(open("1001", "other").isFinishing());
    }
}
