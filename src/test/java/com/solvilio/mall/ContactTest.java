package com.solvilio.mall;

import static org.junit.Assert.assertEquals;

import com.solvilio.mall.app.activity.LoginActivity;
import com.solvilio.mall.app.activity.MainActivity;
import com.solvilio.mall.app.activity.RegisterActivity;
import com.solvilio.mall.app.activity.home.EditContactActivity;

import org.junit.Test;

public class ContactTest extends ShopTestBase {

    @Test
    public void guestsBuyNowGoesToContactFormWithRegisterAndLogin() throws Exception {
        popup(goodsInfo(101), R.id.btn_buy).findViewById(R.id.btn_buy).performClick();
        EditContactActivity a = next(EditContactActivity.class);
        type(a, R.id.edt_name, "Guest");
        type(a, R.id.edt_phone, "02055501234");
        a.findViewById(R.id.iv_clean).performClick();
        assertEquals("", text(a, R.id.edt_phone));
        assertEquals("Guest", text(a, R.id.edt_name));

        a.findViewById(R.id.tv_register).performClick();
        assertEquals(RegisterActivity.class.getName(), started().getComponent().getClassName());
        a.findViewById(R.id.tv_login).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        a.findViewById(R.id.btn_submit).performClick();
        next(MainActivity.class);
    }
}
