/*
 * Drives the cart tab of MainActivity against the test server. Goods are put into the seeded
 * user's cart by direct posts, and then the screen is used for totals, picking, count edits,
 * deleting and checkout. The static helpers build on each other: cart() logs in, posts the adds
 * and opens the tab, and list() and row() find the cart ListView and one of its rows. tap() and
 * click() fire a row or view click and then drain the main looper, so the results of its handlers
 * are in place before the next assertion.
 */
package com.solvilio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.solvilio.mall.app.activity.MainActivity;
import com.solvilio.mall.app.activity.cart.OrderSubmitActivity;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.modle.request.AddCartReq;
import com.solvilio.mall.modle.request.CarReq;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CartTest extends ShopTestBase {

    /** The seeded user's cart holding the given goods (id, count, ...), shown on MainActivity's cart tab. */
    static MainActivity cart(int... idCounts) throws Exception {
        // login() runs before the adds and before the activity is built, so the screen opened
        // below starts signed in.
        login();
        // The varargs are read in pairs, so an odd count would throw on idCounts[i + 1]. For
        // example, cart(101, 2, 103, 1) posts two adds: 2 of 101, then 1 of 103.
        for (int i = 0; i < idCounts.length; i += 2) {
            post(HttpConstants.URL_ADD_CAR, new AddCartReq(1, idCounts[i], idCounts[i + 1]));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_cart).performClick();
        // The cart loads asynchronously after the tab click. The wait also needs at least one row,
        // so cart() is only useful with one pair or more.
        waitUntil(() -> main.findViewById(R.id.lv_cart) != null && count(list(main)) > 0);
        return main;
    }

    static ListView list(MainActivity main) {
        return main.findViewById(R.id.lv_cart);
    }

    static View row(MainActivity main, int i) {
        return row(list(main), i);
    }

    static void tap(MainActivity main, int i) {
        // The row's position is passed as both position and id. In these tests a tap toggles
        // whether that row is picked.
        list(main).performItemClick(row(main, i), i, i);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void totalsPickedItemsAndChecksOut() throws Exception {
        // Every row starts picked, so the first total covers both lines: 780.00 + 200.00.
        MainActivity main = cart(101, 2, 103, 1);     // 2 x 390.00 (promotion) + 200.00
        assertEquals("¥980.00", text(main, R.id.tv_total));
        assertEquals("Lao Coffee", text(row(main, 0), R.id.tv_name));
        assertEquals("250 g", text(row(main, 0), R.id.tv_info));
        assertEquals("390.00", text(row(main, 0), R.id.tv_price));
        assertEquals("2", text(row(main, 0), R.id.tv_count));

        // Tapping row 1 unpicks the 200.00 line, leaving 780.00, and the select-all icon goes
        // unselected.
        tap(main, 1);
        assertTrue(text(main, R.id.tv_total).endsWith("780.00"));
        assertFalse(main.findViewById(R.id.iv_select).isSelected());
        // ll_select toggles everything: the first click picks both rows (980.00) and the second
        // unpicks both (0.00).
        click(main, R.id.ll_select);
        assertTrue(main.findViewById(R.id.iv_select).isSelected());
        assertTrue(text(main, R.id.tv_total).endsWith("980.00"));
        click(main, R.id.ll_select);
        assertTrue(text(main, R.id.tv_total).endsWith("0.00"));
        // Checking out with nothing picked only shows a toast; no activity is queued to start.
        click(main, R.id.tv_clearing);
        assertEquals("Please select goods", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // With only row 0 picked, the order screen gets a single line worth 780.00.
        tap(main, 0);
        click(main, R.id.tv_clearing);
        OrderSubmitActivity order = next(OrderSubmitActivity.class);
        assertEquals("780.00", text(order, R.id.tv_total));
        assertEquals(1, count(order.findViewById(R.id.lv_goods)));
    }

    @Test
    public void editsCountsWithinLimitAndDeletesPicked() throws Exception {
        MainActivity main = cart(106, 2, 101, 1);     // 106: at most 2 per person
        row(main, 0).findViewById(R.id.iv_add).performClick();   // not in edit mode: nothing
        assertEquals("2", text(row(main, 0), R.id.tv_count));
        // Edit mode turns the checkout button into Delete and makes the plus and minus buttons
        // act.
        click(main, R.id.tv_edt);
        assertEquals("Delete", text(main, R.id.tv_clearing));
        // Goods 106 is already at its limit of 2, so plus is refused and the count stays 2.
        row(main, 0).findViewById(R.id.iv_add).performClick();
        assertEquals("At most 2 per person", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(row(main, 0), R.id.tv_count));
        // Two minuses from 2 stop at 1, so the count never drops below 1.
        row(main, 0).findViewById(R.id.iv_sub).performClick();
        row(main, 0).findViewById(R.id.iv_sub).performClick();
        assertEquals("1", text(row(main, 0), R.id.tv_count));
        // Goods 101 has no limit, so plus takes it from 1 to 2.
        row(main, 1).findViewById(R.id.iv_add).performClick();
        assertEquals("2", text(row(main, 1), R.id.tv_count));
        // Count changes reach the server asynchronously, hence the wait. In the pattern, [^{]*
        // keeps each count inside the same object as the spec that follows it.
        waitUntil(() -> post(HttpConstants.URL_QUERY_CAR, new CarReq()).matches(
                ".*\\{\"count\":1,[^{]*\\{\"offerSpecId\":106.*\\{\"count\":2,[^{]*\\{\"offerSpecId\":101.*"));

        // Row 1 is 101; tapping it unpicks it, so Delete removes only 106.
        tap(main, 1);                                  // pick 106 only
        click(main, R.id.tv_clearing);
        waitUntil(() -> count(list(main)) == 1);
        assertEquals("Lao Coffee", text(row(main, 0), R.id.tv_name));
        String left = post(HttpConstants.URL_QUERY_CAR, new CarReq());
        assertTrue(left, left.contains("\"offerSpecId\":101") && !left.contains("\"offerSpecId\":106"));
    }

    @Test
    public void checkoutRefusesItemOverPurchaseLimit() throws Exception {
        // The adds are not merged below the limit.
        MainActivity main = cart(101, 1, 106, 2, 106, 1);   // added twice: 3 of at most 2
        // Checkout is refused with the limit toast and no activity is started.
        click(main, R.id.tv_clearing);
        assertEquals("At most 2 per person", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
