/*
 * Checks ChangePasswordActivity for the seeded user. change() fills the old, new and repeated
 * password fields, presses the button and returns the toast, while logsIn() confirms which
 * password the server now accepts.
 */
package com.solvilio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvilio.mall.app.activity.personal.ChangePasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChangePasswordTest extends ShopTestBase {

    private static String change(String old, String pwd, String again) throws Exception {
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(activity, R.id.edt_oldpwd, old);
        type(activity, R.id.edt_pwd, pwd);
        type(activity, R.id.edt_again, again);
        String toast = clickForToast(activity, R.id.btn_sure);
        // The screen finishes exactly when the success toast appears; any refusal leaves it open.
        assertEquals(toast.equals(str(R.string.modification_success)), activity.isFinishing());
        return toast;
    }

    @Test
    public void changesThePassword() throws Exception {
        login();
        assertEquals(str(R.string.modification_success), change("123456", "abcdef", "abcdef"));
        assertTrue(logsIn("13800000000", "abcdef"));
        assertFalse(logsIn("13800000000", "123456"));
    }

    @Test
    public void checksOldAndNewPasswords() throws Exception {
        login();
        // Refusals tried in turn: a blank old password, a wrong old one, a three-character new
        // one, and a repeat that differs. The final login with the old password shows that no
        // refusal changed it.
        assertEquals(str(R.string.input_old_password), change("", "abcdef", "abcdef"));
        assertEquals(str(R.string.old_password_error), change("654321", "abcdef", "abcdef"));
        assertEquals(str(R.string.please_input_correct_password), change("123456", "abc", "abc"));
        assertEquals(str(R.string.two_password_input), change("123456", "abcdef", "abcdeg"));
        assertTrue(logsIn("13800000000", "123456"));
    }
}
