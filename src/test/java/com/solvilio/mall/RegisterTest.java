/*
 * Tests RegisterActivity's sign-up form against the server that ShopTestBase starts. form() builds
 * the screen and fills every field, with the same password in both password fields. The tests then
 * change single fields and read the toast that the register button gives. The verification code is
 * read from CodeUtil's shared instance. Success is checked both through the logged-in User and by
 * logging in again with the new phone and password.
 */
package com.solvilio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.solvilio.common.utils.CodeUtil;
import com.solvilio.mall.app.activity.LoginActivity;
import com.solvilio.mall.app.activity.RegisterActivity;
import com.solvilio.mall.modle.request.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class RegisterTest extends ShopTestBase {

    /**
     * A null intent builds the screen as if it were started directly; the password is always
     * abcdef, which the later login checks rely on.
     */
    private static RegisterActivity form(Intent intent, String name, String phone, String code) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(activity, R.id.edt_username, name);
        type(activity, R.id.edt_phone, phone);
        type(activity, R.id.edt_validation, code);
        type(activity, R.id.edt_password, "abcdef");
        type(activity, R.id.edt_password_again, "abcdef");
        return activity;
    }

    @Test
    public void signsUpFromLoginAndIsLoggedIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        // Login starts registration for a result, so the result can flow back through
        // receiveResult below.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), started.intent.getComponent().getClassName());
        RegisterActivity activity = form(started.intent, "newbie", "13700000000", "wrong");
        // The code image must be drawn before the form is sent.
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_code)).getDrawable());
        // The typed code is wrong, so the button gives the correct-code toast and the screen stays
        // open.
        assertEquals(str(R.string.please_input_correct_code), clickForToast(activity, R.id.btn_register));
        // Refreshing draws a new code, so the code is read from CodeUtil only after the refresh to
        // match what the screen now expects.
        activity.findViewById(R.id.iv_refresh).performClick();
        type(activity, R.id.edt_validation, CodeUtil.getInstance().getCode());
        assertEquals(str(R.string.register_success), clickForToast(activity, R.id.btn_register));
        assertTrue(activity.isFinishing());
        assertTrue(User.isLogin());
        assertEquals("newbie", User.getUser().getPetName());
        // RESULT_OK is handed back to the login screen, which then finishes itself.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertTrue(login.isFinishing());
        // logsIn logs out first, so this proves the server stored the new phone and password.
        assertTrue(logsIn("13700000000", "abcdef"));
    }

    @Test
    public void refusesTakenPhoneAndUnagreedTerms() throws Exception {
        // The code starts empty, and the current one is typed once the screen exists; the phone is
        // the seeded user's, so the server reports it taken.
        RegisterActivity activity = form(null, "again", "13800000000", "");
        type(activity, R.id.edt_validation, CodeUtil.getInstance().getCode());
        assertEquals(str(R.string.phone_has), clickForToast(activity, R.id.btn_register));
        // The agreement starts accepted (the first test registers without touching it), so this
        // click unchecks it and the free phone is then refused for the terms.
        activity.findViewById(R.id.iv_select).performClick();
        type(activity, R.id.edt_phone, "13700000000");
        assertEquals(str(R.string.please_agree_agreement), clickForToast(activity, R.id.btn_register));
        assertFalse(activity.isFinishing());
        // No account exists for the free phone afterwards.
        assertFalse(logsIn("13700000000", "abcdef"));
    }
}
