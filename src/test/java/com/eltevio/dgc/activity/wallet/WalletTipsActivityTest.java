/*
 * Checks the wallet tips list against the test backend. Pages of ten load on start and from the
 * list footer, and a row's delete button removes that tip both on screen and on the server. A
 * pull-down gesture then reloads the first page. The helpers reach the footer through the
 * ListView's own adapter and fake the pull with raw touch events.
 */
package com.eltevio.dgc.activity.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import selnotia.movieshequ.R;
import testsupport.AppTestBase;

public class WalletTipsActivityTest extends AppTestBase {

    /**
     * The footer is taken as the last position of the ListView's adapter, not of activity.adapter,
     * whose count covers the tips only. getChildAt(0) is the view inside the footer that takes the
     * click.
     */
    private static View footer(WalletTipsActivity activity) {
        ListAdapter list = activity.listView.getAdapter();
        return ((ViewGroup) list.getView(list.getCount() - 1, null, activity.listView)).getChildAt(0);
    }

    private static void loadMore(WalletTipsActivity activity) {
        footer(activity).performClick();
        settle();
    }

    /**
     * The test sends down at y 0, then move and up at y 400, so the list sees a 400 px downward
     * drag.
     */
    private static void pull(WalletTipsActivity activity, int action, float y) {
        activity.listView.onTouchEvent(MotionEvent.obtain(0, 0, action, 0, y, 0));
    }

    @Test
    public void tipsLoadPageByPageRefreshAndDelete() throws Exception {
        WalletTipsActivity activity = Robolectric.buildActivity(WalletTipsActivity.class).setup().get();
        settle();
        // Ids count down from 23. Pages of 10 + 10 + 3 end with msg_id 1 at index 22, and the
        // short third page hides the footer.
        assertEquals(10, activity.adapter.getCount());
        assertEquals("23", activity.adapter.tips.get(0).getString("msg_id"));
        loadMore(activity);
        loadMore(activity);
        assertEquals(23, activity.adapter.getCount());
        assertEquals("1", activity.adapter.tips.get(22).getString("msg_id"));
        // after the short third page the footer is gone
        assertEquals(View.GONE, footer(activity).getVisibility());

        activity.adapter.getView(0, null, activity.listView).findViewById(R.id.wallet_tips_delete).performClick();
        settle();
        assertEquals(22, activity.adapter.getCount());
        assertEquals("22", activity.adapter.tips.get(0).getString("msg_id"));
        assertNull(server.find("tips", "msg_id", "23"));

        pull(activity, MotionEvent.ACTION_DOWN, 0);
        pull(activity, MotionEvent.ACTION_MOVE, 400);
        pull(activity, MotionEvent.ACTION_UP, 400);
        settle();
        // The refresh replaces the list with the first page, 10 of the 22 tips left, and shows the
        // footer again.
        assertEquals(10, activity.adapter.getCount());
        assertEquals(View.VISIBLE, footer(activity).getVisibility());
    }
}
