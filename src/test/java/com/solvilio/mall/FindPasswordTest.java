/*
 * Tests password reset reached from LoginActivity's link. form() opens FindPasswordActivity and
 * fills the name, phone and new password twice. The tests read the toast from submitting and use
 * logsIn() to see which password the server accepts.
 */
package com.solvilio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvilio.mall.app.activity.FindPasswordActivity;
import com.solvilio.mall.app.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FindPasswordTest extends ShopTestBase {

    private static FindPasswordActivity form(String name, String phone, String pwd, String again) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_find_psd).performClick();
        FindPasswordActivity activity = next(FindPasswordActivity.class);
        type(activity, R.id.edt_username, name);
        type(activity, R.id.edt_phone, phone);
        type(activity, R.id.edt_password, pwd);
        type(activity, R.id.edt_password_again, again);
        return activity;
    }

    @Test
    public void resetsThePasswordOfPhoneAndName() throws Exception {
        FindPasswordActivity activity = form("Zhang San", "13800000000", "654321", "654321");
        // With the right name for the phone, the reset succeeds and the screen finishes;
        // afterwards only the new password logs in.
        assertEquals(str(R.string.success), clickForToast(activity, R.id.btn_submit));
        assertTrue(activity.isFinishing());
        assertTrue(logsIn("13800000000", "654321"));
        assertFalse(logsIn("13800000000", "123456"));
    }

    @Test
    public void refusesWrongNameAndBadPasswords() throws Exception {
        // A wrong name, a three-character password and a differing repeat are each refused, and
        // the original password still logs in.
        assertEquals(str(R.string.visit_error), clickForToast(form("Li Si", "13800000000", "654321", "654321"), R.id.btn_submit));
        assertEquals(str(R.string.please_input_correct_password), clickForToast(form("Zhang San", "13800000000", "654", "654"), R.id.btn_submit));
        assertEquals(str(R.string.two_password_input), clickForToast(form("Zhang San", "13800000000", "654321", "654322"), R.id.btn_submit));
        assertTrue(logsIn("13800000000", "123456"));
    }
}
