/*
 * Follows a guest through Buy now on goods 101. The spec popup leads to EditContactActivity, whose
 * name, phone and address pass on to OrderSubmitActivity, and committing the order opens
 * OrderPayActivity. The order is then fetched from the server to check it was saved under the
 * guest's new party with the typed contact details.
 */
package com.solvilio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvilio.mall.app.activity.LoginActivity;
import com.solvilio.mall.app.activity.RegisterActivity;
import com.solvilio.mall.app.activity.cart.OrderPayActivity;
import com.solvilio.mall.app.activity.cart.OrderSubmitActivity;
import com.solvilio.mall.app.activity.home.EditContactActivity;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.modle.request.OrderInfo;
import com.solvilio.mall.modle.request.User;

import org.junit.Test;

public class ContactTest extends ShopTestBase {

    @Test
    public void guestsBuyNowGoesThroughContactFormToOrderUnderNewParty() throws Exception {
        assertFalse(User.isLogin());
        popup(goodsInfo(101), R.id.btn_buy).findViewById(R.id.btn_buy).performClick();
        EditContactActivity a = next(EditContactActivity.class);
        type(a, R.id.edt_name, "Guest");
        type(a, R.id.edt_phone, "02055501234");
        // The clear icon empties only the phone field; the name stays.
        a.findViewById(R.id.iv_clean).performClick();
        assertEquals("", text(a, R.id.edt_phone));
        assertEquals("Guest", text(a, R.id.edt_name));

        // The register and login links start those screens from the contact form.
        a.findViewById(R.id.tv_register).performClick();
        assertEquals(RegisterActivity.class.getName(), started().getComponent().getClassName());
        a.findViewById(R.id.tv_login).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        // no address typed: the order screen refuses to commit
        type(a, R.id.edt_phone, "02055501234");
        // The phone is retyped because the clear icon emptied it.
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals(str(R.string.please_enter_address), clickForToast(next(OrderSubmitActivity.class), R.id.btn_sure));

        type(a, R.id.edt_address, "Nongbone Road 8");
        a.findViewById(R.id.btn_submit).performClick();
        OrderSubmitActivity submit = next(OrderSubmitActivity.class);
        assertEquals("Name: Guest|Phone: 02055501234|Address: Nongbone Road 8",
                text(submit, R.id.tv_name) + "|" + text(submit, R.id.tv_phone) + "|" + text(submit, R.id.tv_address));
        submit.findViewById(R.id.btn_sure).performClick();
        // The commit is asynchronous, so the pay screen is awaited rather than read at once.
        OrderPayActivity pay = nextOnceStarted(OrderPayActivity.class);
        String order = post(HttpConstants.URL_GET_ORDER_INFO, new OrderInfo(pay.getIntent().getStringExtra("orderId")));
        // The party id User now holds is the guest's new party, and the saved order must carry it
        // together with the typed details.
        assertTrue(order, order.contains("\"partyId\":" + User.getUser().getPartyId()
                + ",\"partyName\":\"Guest\",\"phone\":\"02055501234\",\"address\":\"Nongbone Road 8\""));
    }
}
