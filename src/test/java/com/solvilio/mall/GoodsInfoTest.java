/*
 * Tests GoodsInfoActivity: the details shown for goods 101, following and unfollowing, and the
 * history record a visit leaves. It also tests the spec popup opened from add-to-cart or buy. The
 * popup picks a spec, keeps its count within stock and the per-person limit, and adds to the cart
 * or goes on to OrderSubmitActivity. Server state is read back with direct posts, and guests and
 * goods taken off the shelf get notices instead.
 */
package com.solvilio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.solvilio.mall.app.activity.cart.OrderSubmitActivity;
import com.solvilio.mall.app.activity.home.GoodsInfoActivity;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.modle.request.CarReq;
import com.solvilio.mall.modle.request.GetHistoryReq;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GoodsInfoTest extends ShopTestBase {

    /** The spec popup of the goods, after two adds over its count of 1: refused with the notice, the count stays 2. */
    private static View addTwoOver(int id, String refusal) throws Exception {
        // The first plus takes the count from 1 to 2, and the second is refused.
        View p = popup(goodsInfo(id), R.id.btn_add);
        p.findViewById(R.id.iv_add).performClick();
        p.findViewById(R.id.iv_add).performClick();
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(p, R.id.tv_count));
        return p;
    }

    @Test
    public void showsDetailsInUsersLanguageFollowsAndRecordsHistory() throws Exception {
        login();
        GoodsInfoActivity a = goodsInfo(101);
        assertEquals("Lao Coffee", text(a, R.id.tv_title));
        assertEquals("Highland arabica beans", text(a, R.id.tv_info));
        assertEquals("250 g", text(a, R.id.tv_type));
        assertEquals("390.00", text(a, R.id.tv_price));
        assertEquals("Original price ¥450.00", text(a, R.id.tv_original_price));
        assertEquals("Sold 30  Left 70", text(a, R.id.tv_inventory));
        assertEquals("Good rate 75%", text(a, R.id.tv_rate));           // 9 good of 12
        assertEquals("Reviews (12)", text(a, R.id.tv_comment_count));
        assertEquals(2, count(a.findViewById(R.id.lv_comment)));
        // Opening the page as a logged-in user recorded it in the browsing history.
        assertTrue(post(HttpConstants.URL_GET_HISTORY, new GetHistoryReq(1, 1, 10)).contains("\"offerSpecId\":101"));

        a.findViewById(R.id.iv_collect).performClick();
        toast("Followed");
        // A fresh page reads the follow state from the server, so its selected icon confirms the
        // follow was saved.
        GoodsInfoActivity again = goodsInfo(101);
        waitUntil(() -> again.findViewById(R.id.iv_collect).isSelected());
        again.findViewById(R.id.iv_collect).performClick();
        toast("Unfollowed");
        assertFalse(again.findViewById(R.id.iv_collect).isSelected());
        // A third page confirms the unfollow reached the server.
        waitUntil(() -> !goodsInfo(101).findViewById(R.id.iv_collect).isSelected());
    }

    @Test
    public void specPopupAddsPickedSpecToCartAndBuysNow() throws Exception {
        login();
        GoodsInfoActivity a = goodsInfo(104);
        View p = popup(a, R.id.btn_add);
        GridView grid = p.findViewById(R.id.gv_type);
        assertEquals("Red", text(row(grid, 0), R.id.tv_type));
        // Picking spec 1, Blue, switches the popup to that spec's price and stock.
        grid.performItemClick(row(grid, 1), 1, 1);
        assertEquals("¥600.00", text(p, R.id.tv_price));
        assertEquals("Stock: 2", text(p, R.id.tv_repertory));
        // One plus makes the count 2, so two of spec 105 go into the cart, picked.
        p.findViewById(R.id.iv_add).performClick();
        p.findViewById(R.id.btn_add).performClick();
        toast("Added to cart");
        String cart = post(HttpConstants.URL_QUERY_CAR, new CarReq());
        assertTrue(cart, cart.contains("{\"count\":2,\"selected\":true,\"offerSpec\":{\"offerSpecId\":105"));

        // the page now shows the picked spec, and buying goes on to the order with count x price
        waitUntil(() -> "Blue".equals(text(a, R.id.tv_type)));
        p = popup(a, R.id.btn_buy);
        p.findViewById(R.id.btn_buy).performClick();
        OrderSubmitActivity order = next(OrderSubmitActivity.class);
        // The total of 600.00 is one of the picked spec, and going to the order finishes the goods
        // page.
        assertEquals("600.00", text(order, R.id.tv_total));
        assertTrue(a.isFinishing());
    }

    @Test
    public void specPopupKeepsCountWithinStockAndLimit() throws Exception {
        // Spec 105 has only 2 in stock.
        View p = addTwoOver(105, "Not enough stock");   // 2 in stock
        // Two minuses from 2 stop at 1.
        p.findViewById(R.id.iv_sub).performClick();
        p.findViewById(R.id.iv_sub).performClick();
        assertEquals("1", text(p, R.id.tv_count));

        addTwoOver(106, "At most 2 per person");
    }

    @Test
    public void specWithALowerLimitPickedAfterRaisingTheCountStopsPlusAndBuy() throws Exception {
        // The count is raised from 1 to 4 while the unlimited spec is picked. Switching to the 500
        // g spec, which allows 2, keeps the 4.
        View p = popup(goodsInfo(101), R.id.btn_buy);    // 250 g: no limit
        for (int i = 0; i < 3; i++) {
            p.findViewById(R.id.iv_add).performClick();
        }
        GridView grid = p.findViewById(R.id.gv_type);
        grid.performItemClick(row(grid, 1), 1, 1);      // 500 g: at most 2
        p.findViewById(R.id.iv_add).performClick();
        assertEquals("At most 2 per person", ShadowToast.getTextOfLatestToast());
        assertEquals("4", text(p, R.id.tv_count));
        // The toast is reset so the next assertion sees the buy button's own refusal. Buying is
        // refused and no activity starts.
        ShadowToast.reset();
        p.findViewById(R.id.btn_buy).performClick();
        assertEquals("At most 2 per person", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    public void guestMustLogInToAddOrFollow() throws Exception {
        GoodsInfoActivity a = goodsInfo(101);
        // A guest's follow click only shows the login notice; the reset before the add makes the
        // second assertion about the add's own toast.
        a.findViewById(R.id.iv_collect).performClick();
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        popup(a, R.id.btn_add).findViewById(R.id.btn_add).performClick();
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goodsTakenDownClosesWithNotice() throws Exception {
        // Goods 108 is off the shelf, so its page finishes at once with a notice.
        GoodsInfoActivity a = goodsInfo(108);
        assertTrue(a.isFinishing());
        assertEquals("This goods is off the shelf", ShadowToast.getTextOfLatestToast());
    }
}
