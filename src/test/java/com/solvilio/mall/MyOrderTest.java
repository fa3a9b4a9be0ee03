package com.solvilio.mall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.solvilio.mall.app.activity.cart.OrderPayActivity;
import com.solvilio.mall.app.activity.personal.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import java.util.*;

/** My orders (MyOrderActivity) and an order's detail (OrderInfoActivity). */
public class MyOrderTest extends ShopTestBase {
    /**
     * This controller is kept so that tests can pause and resume it, which reloads the list.
     */
    private ActivityController<MyOrderActivity> orders;
    private ListView lv;

    /** Logs in and opens the order list; idles until it shows the seeded orders. */
    void openList() throws Exception {
        orders = myOrders();
        lv = orders.get().findViewById(R.id.lv_order);
    }

    /** Clicks "sure" in the latest (HintDialog) dialog; returns the toast that answers. */
    static String sureInDialog() throws Exception {
        return clickForToast(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
    }

    /** Opens the detail of the order in row i of the list, once it shows the text. */
    OrderInfoActivity info(int i, String text) throws Exception {
        lv.performItemClick(row(lv, i), i, i);
        OrderInfoActivity info = next(OrderInfoActivity.class);
        // The detail loads from the server, so the method waits for one of its texts.
        waitUntil(() -> texts(info).contains(text));
        return info;
    }

    @Test
    public void tabsShowTheOrdersOfTheirStatus() throws Exception {
        openList();
        // Each row is order number, status, cancel-button text and sure-button text, newest first.
        List<String> all = Arrays.asList("NO10003|To comment|-|Comment", "NO10002|Delivered|-|Confirm receipt", "NO10001|To pay|Cancel order|Pay");
        assertEquals(all, orderRows(lv));
        // tab -> the seeded orders of its status (3 to pick up, 4 delivered, 5 to comment, 6 done)
        int[] tabs = {R.id.tv_for_goods, R.id.tv_pick_goods, R.id.tv_evaluate, R.id.tv_deal, R.id.tv_all};
        // The expected rows follow the order of tabs. tv_all comes last, so the loop ends on the
        // full list.
        List<List<String>> expected = Arrays.asList(Arrays.asList(), all.subList(1, 2), all.subList(0, 1), Arrays.asList(), all);
        for (int t = 0; t < tabs.length; t++) {
            orders.get().findViewById(tabs[t]).performClick();
            List<String> rows = expected.get(t);
            waitUntil(() -> orderRows(lv).equals(rows));
            // ll_null is shown exactly when the tab has no orders.
            assertEquals(rows.isEmpty() ? View.VISIBLE : View.GONE, orders.get().findViewById(R.id.ll_null).getVisibility());
            assertTrue(orders.get().findViewById(tabs[t]).isSelected());
            // Exactly one touchable in ll_tab is selected, so picking a tab clears the others.
            assertEquals(1, orders.get().findViewById(R.id.ll_tab).getTouchables().stream().filter(View::isSelected).count());
        }
    }

    @Test
    public void payCancelDeleteAndReceive() throws Exception {
        openList();
        // pay: the payment screen gets the order and its fee (comment: ReleaseCommentTest)
        row(lv, 2).findViewById(R.id.btn_sure).performClick();
        Intent pay = started();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        // The order number and fee are sent as string extras.
        assertEquals("NO10001 78000", pay.getStringExtra("orderId") + " " + pay.getStringExtra("fee"));

        // cancel (after the dialog), then delete the cancelled order
        row(lv, 2).findViewById(R.id.btn_cancel).performClick();
        assertEquals("Order cancelled", sureInDialog());
        waitUntil(() -> orderRows(lv).get(2).equals("NO10001|Cancelled|Delete order|-"));
        // On a cancelled order the same btn_cancel deletes.
        row(lv, 2).findViewById(R.id.btn_cancel).performClick();
        assertEquals("Deleted", sureInDialog());
        // After the delete, NO10002 becomes the last row.
        waitUntil(() -> orderRows(lv).size() == 2 && orderRows(lv).get(1).startsWith("NO10002"));

        // confirm receipt of the delivered order
        assertEquals("Receipt confirmed", clickForToast(row(lv, 1).findViewById(R.id.btn_sure)));
        // A confirmed receipt moves the order to "To comment".
        waitUntil(() -> orderRows(lv).get(1).equals("NO10002|To comment|-|Comment"));
    }

    @Test
    public void orderInfoShowsTheOrderFromTheServer() throws Exception {
        openList();
        OrderInfoActivity info = info(0, "Order no.: NO10003");
        assertTrue(texts(info).containsAll(Arrays.asList("Order time: 2024-04-20 09:00:00", "Payment: Pick up at the store",
                "Contact: Zhang San", "Phone: 13800000000", "Address: Samsenthai Road 12, Chanthabouly, Vientiane",
                "¥1000.00", "¥100.00", "¥900.00", "Comment")));
        assertTrue(texts(row(info.findViewById(R.id.lv_goods), 0)).containsAll(Arrays.asList("Cotton T-shirt", "Spec: Red", "X2")));
        // The cancel button is hidden for an order waiting for a comment.
        assertEquals(View.GONE, info.findViewById(R.id.btn_cancel).getVisibility());
    }

    @Test
    public void orderInfoPaysForAResultAndCancels() throws Exception {
        openList();
        // pay opens the payment screen for a result; paid, the detail closes
        OrderInfoActivity unpaid = info(2, "Pay");
        unpaid.findViewById(R.id.btn_sure).performClick();
        // Payment is started for a result, so the detail can react when it is paid.
        Intent pay = shadowOf(unpaid).getNextStartedActivityForResult().intent;
        assertEquals("NO10001 78000", pay.getStringExtra("orderId") + " " + pay.getStringExtra("fee"));
        // -1 is Activity.RESULT_OK. On it the detail finishes.
        shadowOf(unpaid).receiveResult(pay, -1, new Intent());
        assertTrue(unpaid.isFinishing());
        // cancel after the dialog; the detail closes, the list shows it cancelled
        OrderInfoActivity again = info(2, "Cancel order");
        again.findViewById(R.id.btn_cancel).performClick();
        assertEquals("Order cancelled", sureInDialog());
        assertTrue(again.isFinishing());
        // The closed detail does not update the list, so pause and resume reload it.
        orders.pause().resume();
        waitUntil(() -> orderRows(lv).get(2).startsWith("NO10001|Cancelled"));
    }
}
