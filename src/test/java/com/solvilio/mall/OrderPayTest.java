/*
 * Walks one order from OrderSubmitActivity through OrderPayActivity. Pick-up is chosen instead of
 * delivery, and a coupon is picked on MyCouponActivity with its result fed back by hand. Paying
 * then shows a toast, starts OrderInfoActivity and is checked against the order as the server
 * stores it. Amounts are in hundredths, so 150000 shows as ¥1500.00.
 */
package com.solvilio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.solvilio.mall.app.activity.cart.OrderPayActivity;
import com.solvilio.mall.app.activity.cart.OrderSubmitActivity;
import com.solvilio.mall.app.activity.personal.MyCouponActivity;
import com.solvilio.mall.app.activity.personal.OrderInfoActivity;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.modle.request.OrderInfo;

import org.junit.Test;

public class OrderPayTest extends ShopTestBase {

    @Test
    public void paysWithPickedCouponAndPickUp() throws Exception {
        login();
        OrderSubmitActivity submit = submit(107, 1, 150000);
        submit.findViewById(R.id.btn_sure).performClick();
        OrderPayActivity pay = nextOnceStarted(OrderPayActivity.class);
        assertEquals("¥1500.00", text(pay, R.id.tv_really_pay));
        assertTrue(pay.findViewById(R.id.iv_delivery).isSelected());
        pay.findViewById(R.id.ll_my).performClick();
        assertTrue(pay.findViewById(R.id.iv_my).isSelected());
        assertFalse(pay.findViewById(R.id.iv_delivery).isSelected());

        pay.findViewById(R.id.ll_coupon).performClick();
        MyCouponActivity coupons = next(MyCouponActivity.class);
        ListView lv = loadedList(coupons, R.id.lv_coupon, 4);
        lv.performItemClick(row(lv, 0), 0, 0);   // 100.00 off from 1000.00
        assertTrue(coupons.isFinishing());
        // Robolectric does not route a finished activity's result back, so the coupon screen's
        // code and intent are handed to the pay screen.
        shadowOf(pay).receiveResult(coupons.getIntent(), shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("Over ¥1000.00 minus ¥100.00", text(pay, R.id.tv_coupon));
        assertEquals("¥100.00", text(pay, R.id.tv_coupon_use));
        // 1500.00 minus the 100.00 coupon leaves 1400.00.
        assertEquals("¥1400.00", text(pay, R.id.tv_really_pay));

        pay.findViewById(R.id.btn_sure).performClick();
        toast("Success");
        assertEquals(OrderInfoActivity.class.getName(), started().getComponent().getClassName());
        String order = post(HttpConstants.URL_GET_ORDER_INFO, new OrderInfo(pay.getIntent().getStringExtra("orderId")));
        // The stored fees match the screen: 10000 off and 140000 to pay, both in hundredths.
        assertTrue(order, order.contains("\"disFee\":\"10000\",\"realFee\":\"140000\",\"feeTypeId\":2,\"orderStatusId\":3"));
        // the paid screen closes the order screen behind it
        shadowOf(submit).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), null);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertTrue(submit.isFinishing());
    }
}
