/*
 * Exercises LoginActivity through its phone and password fields and its login button. A known
 * phone with its password shows the success toast, finishes the screen and leaves the party id,
 * name and phone in User's static login state. Each refusal shows its own toast, keeps the screen
 * open and logs nobody in.
 */
package com.solvilio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvilio.mall.app.activity.LoginActivity;
import com.solvilio.mall.modle.request.User;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends ShopTestBase {

    @Test
    public void logsInRemembersTheUserAndGoesBack() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.edt_phone, "13800000000");
        type(activity, R.id.edt_password, "123456");
        assertEquals(str(R.string.login_success), clickForToast(activity, R.id.btn_login));
        assertTrue(activity.isFinishing());
        User user = User.getUser();
        assertTrue(User.isLogin());
        assertEquals(1, user.getPartyId());
        assertEquals("Zhang San", user.getName());
        assertEquals("13800000000", user.getPhone());
    }

    @Test
    public void refusedLoginsSayWhyAndStay() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty the phone is checked first, then the password, each with its own
        // toast.
        assertEquals(str(R.string.please_input_account), clickForToast(activity, R.id.btn_login));
        type(activity, R.id.edt_phone, "13900000000");
        assertEquals(str(R.string.please_enter_password), clickForToast(activity, R.id.btn_login));
        type(activity, R.id.edt_password, "123456");
        // Filled fields that the server refuses give a message different from a wrong password on
        // a known phone.
        assertEquals(str(R.string.cannot_login), clickForToast(activity, R.id.btn_login));
        type(activity, R.id.edt_phone, "13800000000");
        type(activity, R.id.edt_password, "654321");
        assertEquals(str(R.string.phone_pwd_error), clickForToast(activity, R.id.btn_login));
        assertFalse(User.isLogin());
        assertFalse(activity.isFinishing());
    }
}
