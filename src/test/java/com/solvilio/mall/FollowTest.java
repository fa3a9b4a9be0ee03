/*
 * Tests MyFollowActivity, which shows followed goods or browsing history depending on the title in
 * its starting map. Follows and history are posted to the server directly. open() then starts the
 * screen, waits for the expected row count and checks that the title is shown.
 */
package com.solvilio.mall;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;

import com.solvilio.mall.app.activity.personal.MyFollowActivity;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.modle.request.HistoryReq;

import org.junit.Test;

import java.util.Arrays;

public class FollowTest extends ShopTestBase {

    /** Opens the screen as PersonalFragment does (the title tells follows from history) and waits for the rows. */
    static ListView open(int title, int rows) throws Exception {
        // The title string is passed in the map, and it decides which list the screen loads.
        MyFollowActivity activity = startWithMap(MyFollowActivity.class, "title", str(title));
        ListView lv = loadedList(activity, R.id.lv_follow, rows);
        assertTrue(texts(activity).contains(str(title)));
        return lv;
    }

    @Test
    public void followedGoodsOpenAndUnfollowAndHistory() throws Exception {
        login();
        // followed as GoodsInfoActivity does it
        post(HttpConstants.URL_ADD_COLLECTION, new HistoryReq(101));
        post(HttpConstants.URL_ADD_COLLECTION, new HistoryReq(104));
        // The row order puts 104, followed second, before 101.
        ListView lv = open(R.string.my_follow, 2);
        assertEquals(Arrays.asList("Cotton T-shirt", "600.00", "0 reviews", "Good rate 0%"), texts(row(lv, 0)));
        assertEquals(Arrays.asList("Lao Coffee", "450.00", "12 reviews", "Good rate 75%"), texts(row(lv, 1)));

        lv.performItemClick(row(lv, 1), 1, 1);
        assertEquals(101, goodsOpened(started()));

        // Unfollowing drops the row at once. Reopening the screen then shows only 101, so the
        // server dropped it too.
        assertEquals(str(R.string.cancel_follow), clickForToast(row(lv, 0).findViewById(R.id.iv_collect)));
        assertEquals(1, count(lv));
        assertEquals("Lao Coffee", texts(row(open(R.string.my_follow, 1), 0)).get(0));

        // browsing history: the same screen, without unfollow
        post(HttpConstants.URL_ADD_HISTORY, new HistoryReq(107));
        lv = open(R.string.browsing_history, 1);
        assertEquals("Earphones", texts(row(lv, 0)).get(0));
        // History rows hide the follow icon.
        assertEquals(View.GONE, row(lv, 0).findViewById(R.id.iv_collect).getVisibility());
    }
}
