/*
 * Drives the recharge screen under Robolectric. Preset buttons and a popup keypad choose an
 * amount, the pay button opens ArrivalPayActivity, and that screen submits a password to the fake
 * server held by the test base. Each test starts logged in as uid 1001 with a fresh screen.
 * Amounts are points at 100 to one yuan, so 2000 points show as ¥20.00. Outside 0.01 to 10000
 * yuan, the pay button turns grey and getIntegral returns null.
 */
package com.eltevio.dgc.activity.arrival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eltevio.dgc.entity.event.ArrivalEvent;
import com.eltevio.dgc.util.session.UserSession;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import selnotia.movieshequ.R;
import testsupport.AppTestBase;

public class ArrivalTest extends AppTestBase {

    private ArrivalMessageActivity screen;
    private ArrivalSelectLayout select;
    private int events;

    @Before
    public void open() throws Exception {
        UserSession.getInstance().login(new JSONObject("{\"uid\":\"1001\"}"));
        screen = Robolectric.setupActivity(ArrivalMessageActivity.class);
        select = (ArrivalSelectLayout) screen.findViewById(R.id.arrival_select_layout);
    }

    /**
     * EventBus finds this subscriber method by its name once the test registers; it counts each
     * posted ArrivalEvent.
     */
    public void onEventMainThread(ArrivalEvent event) {
        events++;
    }

    private String text(int id) {
        View view = screen.findViewById(id);
        // Returns null for a view that is not VISIBLE, so tests can assert that a tip is hidden.
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    private int background(int id) {
        // Compares backgrounds by the drawable resource they were created from, read through the
        // shadow.
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private void typeAmount(String amount) {
        ((EditText) screen.findViewById(R.id.select_btn_et)).setText(amount);
    }

    private ArrivalPayActivity pay(String password) {
        screen.findViewById(R.id.select_btn3).performClick();
        screen.findViewById(R.id.arrival_pay_ll).performClick();
        // The pay screen is built from the very intent the recharge screen started, so it receives
        // the real order extra.
        ArrivalPayActivity payScreen = Robolectric.buildActivity(ArrivalPayActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ((EditText) payScreen.findViewById(R.id.arrival_exchange_password_et)).setText(password);
        payScreen.findViewById(R.id.arrival_pay_tv).performClick();
        settle();
        return payScreen;
    }

    @Test
    public void presetsSetMoneyAndPoints() {
        assertEquals("¥1.00元", text(R.id.arrival_pay_money_tv));
        screen.findViewById(R.id.select_btn2).performClick();
        screen.findViewById(R.id.select_btn4).performClick();
        assertEquals("¥50.00元", text(R.id.arrival_pay_money_tv));
        assertEquals("5000", select.getIntegral());
        assertEquals(R.drawable.arrival_corners_blue_drawable, background(R.id.select_btn4));
        assertEquals(R.drawable.arrival_corners_white_drawable, background(R.id.select_btn2));
        assertEquals(R.drawable.wallet_corners_green_drawable, background(R.id.arrival_pay_ll));
    }

    @Test
    public void customAmountIsTypedOnTheKeyboardAndChosen() {
        screen.findViewById(R.id.select_btn_et).performClick();
        ViewGroup keys = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Following the trailing note, typing 20000 and deleting one digit leaves 2000 points, so
        // ¥20.00.
        for (int key : new int[]{1, 10, 10, 10, 10, 11}) { // 2 0 0 0 0 删除
            keys.getChildAt(key).performClick();
        }
        assertEquals("¥20.00元", text(R.id.arrival_pay_money_tv));
        assertEquals("2000", select.getIntegral());
        assertEquals(R.drawable.arrival_corners_white_drawable, background(R.id.select_btn1));
        assertEquals(R.drawable.arrival_corners_blue_drawable, background(R.id.select_btn_et));
    }

    @Test
    public void amountRulesGreyThePayButtonWithTheirTips() {
        screen.findViewById(R.id.select_btn_et).performClick();
        // Zero is below the 0.01 yuan minimum, so the tip shows, the button turns grey and a click
        // starts nothing.
        typeAmount("0");
        assertEquals("最小充值0.01元对应的积分", text(R.id.arrival_tip_tv));
        assertEquals(R.drawable.arrival_corners_gray_drawable, background(R.id.arrival_pay_ll));
        assertNull(select.getIntegral());
        screen.findViewById(R.id.arrival_pay_ll).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        // 1234567 points is ¥12,345.67, over the 10000 yuan cap; 1000000 is exactly the cap and
        // passes with no tip.
        typeAmount("1234567");
        assertEquals("¥12,345.67元", text(R.id.arrival_pay_money_tv));
        assertEquals("最大充值10000元对应的积分", text(R.id.arrival_tip_tv));
        assertNull(select.getIntegral());
        typeAmount("1000000");
        assertNull(text(R.id.arrival_tip_tv));
        assertEquals("1000000", select.getIntegral());
        assertEquals("10000.00", select.getMoney());
        // A preset click replaces the typed amount.
        screen.findViewById(R.id.select_btn5).performClick();
        assertEquals("10000", select.getIntegral());
        assertEquals(R.drawable.wallet_corners_green_drawable, background(R.id.arrival_pay_ll));
    }

    @Test
    public void payOpensThePayScreenWithTheOrder() {
        screen.findViewById(R.id.select_btn3).performClick();
        screen.findViewById(R.id.arrival_pay_ll).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ArrivalPayActivity.class.getName(), intent.getComponent().getClassName());
        // Preset 3 is 1000 points, ¥10.00; the serialized extra carries that order with the
        // logged-in uid.
        assertEquals("{\"uid\":\"1001\",\"integral\":\"1000\",\"money\":\"10.00\"}",
            new Gson().toJson(intent.getSerializableExtra(ArrivalMessageActivity.class.getName())));
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        pay("123456");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        // A rejected password leaves no order recorded on the fake server.
        assertEquals(0, server.array("arrival_orders").size());
    }

    @Test
    public void rightPasswordSendsThePaymentAndShowsItUnpaid() {
        ArrivalPayActivity payScreen = pay("654321");
        assertEquals("订单未支付：尚未收到付款", ShadowToast.getTextOfLatestToast());
        assertEquals("1000", server.array("arrival_orders").get(0).getAsJsonObject().get("integral").getAsString());
        // An unpaid order keeps the pay screen open.
        assertFalse(payScreen.isFinishing());
    }

    @Test
    public void paidPaymentPostsArrivalEventAndCloses() {
        // Marks the next payment as paid on the fake server.
        server.data.addProperty("arrival_paid", true);
        EventBus.getDefault().register(this);
        try {
            assertTrue(pay("654321").isFinishing());
            assertEquals(1, events);
        } finally {
            // Unregistering in finally keeps this test object from receiving events in later
            // tests, even when an assertion fails.
            EventBus.getDefault().unregister(this);
        }
    }
}
