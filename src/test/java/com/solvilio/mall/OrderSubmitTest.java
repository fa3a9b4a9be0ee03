/*
 * Tests OrderSubmitActivity, opened through submit or the goods screen's buy popup. The default
 * address fills in, a commit stores the order and goes on to OrderPayActivity, and each refusal
 * code from the server maps to its own toast. remembered puts a bare user with just a party id
 * into User's login state, so a test can act as a user the server has dropped or blocked without
 * logging in. address fills and saves the address dialog for users who have no address.
 */
package com.solvilio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.solvilio.mall.app.activity.cart.OrderPayActivity;
import com.solvilio.mall.app.activity.cart.OrderSubmitActivity;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.modle.request.OrderInfo;
import com.solvilio.mall.modle.request.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class OrderSubmitTest extends ShopTestBase {

    /** Fills the address dialog and saves the address. */
    static void address(String name, String phone, String address) throws Exception {
        Dialog d = addressDialog();
        type(d, R.id.edt_name, name);
        type(d, R.id.edt_phone, phone);
        type(d, R.id.edt_address, address);
        // The Saved toast is checked after the click, so a failed save stops the test here.
        d.findViewById(R.id.btn_sure).performClick();
        toast("Saved");
    }

    static void remembered(int partyId) {
        // Only the party id is set; name and phone stay unset.
        User user = new User();
        user.setPartyId(partyId);
        User.login(user);
    }

    @Test
    public void commitsOrderToDefaultAddressThenPay() throws Exception {
        login();
        popup(goodsInfo(107), R.id.btn_buy).findViewById(R.id.btn_buy).performClick();
        OrderSubmitActivity a = next(OrderSubmitActivity.class);
        // The default address comes in its own answer, so the test waits for it before reading
        // name and phone.
        waitUntil(() -> text(a, R.id.tv_address).equals("Address: Samsenthai Road 12, Chanthabouly, Vientiane"));
        assertEquals("Name: Zhang San", text(a, R.id.tv_name));
        assertEquals("Phone: 13800000000", text(a, R.id.tv_phone));
        assertEquals("1500.00", text(a, R.id.tv_total));
        ListView lv = a.findViewById(R.id.lv_goods);
        // The goods row lists name, spec, price and count in view order.
        assertEquals("[Earphones, White, 1500.00, 1]", texts(row(lv, 0)).toString());
        type(a, R.id.edt_remarks, "Ring twice");

        a.findViewById(R.id.btn_sure).performClick();
        OrderPayActivity pay = nextOnceStarted(OrderPayActivity.class);
        String no = pay.getIntent().getStringExtra("orderId");
        assertEquals("¥1500.00", text(pay, R.id.tv_all));
        String order = post(HttpConstants.URL_GET_ORDER_INFO, new OrderInfo(no));
        // Reading the order back shows that the remark, goods id and count reached the server.
        assertTrue(order, order.contains("\"remark\":\"Ring twice\"") && order.contains("\"orderStatusId\":1")
                && order.contains("\"offerSpecId\":107,\"count\":1"));
    }

    @Test
    public void eachCommitFailureCodeGetsItsOwnMessage() throws Exception {
        login();
        assertEquals("Over the purchase limit", clickForToast(submit(106, 3, 2300000), R.id.btn_sure));    // -9999
        assertEquals("Not enough stock", clickForToast(submit(105, 3, 60000), R.id.btn_sure));             // -9998
        assertEquals("This goods is off the shelf", clickForToast(submit(108, 1, 90000), R.id.btn_sure));  // -9997
        remembered(77);                               // a user the server no longer has
        OrderSubmitActivity a = submit(101, 1, 39000);
        address("Nobody", "02055500000", "Nowhere 1");
        assertEquals("The user does not exist", clickForToast(a, R.id.btn_sure));                          // -9996
    }

    @Test
    public void newAddressThroughDialogThenBlockedUserMayNotOrder() throws Exception {
        remembered(2);                                // blocked after logging in; has no address
        OrderSubmitActivity a = submit(101, 1, 39000);
        // Cancelling the dialog leaves the screen without an address, so commit is refused with a
        // prompt for one.
        addressDialog().findViewById(R.id.btn_cancel).performClick();
        assertEquals("Please enter an address", clickForToast(a, R.id.btn_sure));

        a = submit(101, 1, 39000);
        address("Li Si", "13900000000", "That Luang Road 5");
        // The saved address fills the open screen at once.
        assertEquals("Name: Li Si", text(a, R.id.tv_name));
        // A fresh screen gets the saved address back from the server as the user's address.
        OrderSubmitActivity again = submit(101, 1, 39000);
        waitUntil(() -> text(again, R.id.tv_address).equals("Address: That Luang Road 5"));
        assertEquals("The user cannot place orders", clickForToast(again, R.id.btn_sure));                 // -9995
    }

    @Test
    public void screenLeftBeforeTheServerSaysThereIsNoAddressOpensNoDialog() throws Exception {
        remembered(2);                                // has no address
        synchronized (server) {                       // the server holds the address request
            // The screen is finished while its address request is still held, so the no-address
            // answer reaches a screen that is already gone.
            startWithMap(OrderSubmitActivity.class, "submitItems", new ArrayList<>(), "price", 0L).finish();
        }
        // Waits until the loading dialog is dismissed or an address dialog shows up, whichever
        // comes first.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing() || addressDialog() != null);
        assertNull(addressDialog());
    }
}
