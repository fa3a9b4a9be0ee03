/*
 * Checks low-level helpers on their own. calls() records the callbacks HttpManager makes for a URL
 * and request, and the SP utilities store typed values in separate preference files. User keeps
 * the login in those preferences, and StringUtil turns cent strings into prices and fills resource
 * formats.
 */
package com.solvilio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.solvilio.common.utils.SPUtil;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.modle.request.User;
import com.solvilio.mall.utils.SPSettingUtil;
import com.solvilio.mall.utils.SPUserUtil;
import com.solvilio.mall.utils.StringUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.List;

/** The rules the jobs rest on: HttpManager's branches, SPUtil, User's stored login, StringUtil. */
public class CommonRulesTest extends ShopTestBase {

    @Test
    public void httpManagerSortsAnswersBySuccessFailureAndError() throws Exception {
        // The first entry is the start callback and the second is the outcome, so a good answer
        // yields three entries.
        List<String> ok = calls(HttpConstants.URL_GET_TEL, null);
        assertEquals(3, ok.size());
        assertEquals("start", ok.get(0));
        assertTrue(ok.get(1), ok.get(1).startsWith("success success {"));
        assertTrue(ok.get(1), ok.get(1).contains("\"code\":0") && ok.get(1).contains("\"tel\":\"021-555-0100\""));

        // A phone the server refuses goes to the failure branch, carrying the server's code.
        List<String> refused = calls(HttpConstants.URL_LOGIN, new User("13900000000", "123456"));
        assertEquals("failure -9999 -9999", refused.get(1));

        int closed;
        // Port 0 binds a free port, and try-with-resources closes it again. Nothing listens there,
        // so the request fails to connect and goes to the error branch.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        List<String> unreachable = calls("http://127.0.0.1:" + closed + "/shopService/config/get", null);
        assertEquals("error", unreachable.get(1));
    }

    @Test
    public void spUtilReadsByTheDefaultsTypeInTheNamedFile() {
        Context ctx = RuntimeEnvironment.getApplication();
        SPSettingUtil.put(ctx, "s", "text");
        SPSettingUtil.put(ctx, "i", 7);
        SPSettingUtil.put(ctx, "b", true);
        SPSettingUtil.put(ctx, "f", 1.5f);
        SPSettingUtil.put(ctx, "l", 1L << 40);
        SPSettingUtil.put(ctx, "d", 2.5d); // other types are kept as their text
        assertEquals("text", SPSettingUtil.get(ctx, "s", ""));
        assertEquals(7, SPSettingUtil.get(ctx, "i", 0));
        assertEquals(true, SPSettingUtil.get(ctx, "b", false));
        // A float, a long and an int are each read back as their own type.
        assertEquals(1.5f, SPSettingUtil.get(ctx, "f", 0f));
        assertEquals(1L << 40, SPSettingUtil.get(ctx, "l", 0L));
        assertEquals("2.5", SPSettingUtil.get(ctx, "d", ""));
        // A key never written returns the given default.
        assertEquals(9, SPSettingUtil.get(ctx, "missing", 9));
        // A Double default matches none of the read types, so null comes back even though "s"
        // exists.
        assertNull(SPUtil.get(ctx, "s", 2.5d));
        // each helper reads its own file
        assertEquals("none", SPUserUtil.get(ctx, "s", "none"));
        // After remove(), contains() reports the key as gone.
        SPSettingUtil.remove(ctx, "s");
        assertFalse(SPSettingUtil.contains(ctx, "s"));
    }

    @Test
    public void userLoginLastsInTheSettingsUntilLogout() {
        User user = new User("13800000000", "123456");
        user.setPartyId(1);
        user.setName("Zhang San");
        User.login(user);
        // An unrelated settings write between login and getUser() must not disturb the stored
        // user.
        SPSettingUtil.put(RuntimeEnvironment.getApplication(), "other", 1);
        User back = User.getUser();
        assertTrue(User.isLogin());
        assertEquals(1, back.getPartyId());
        assertEquals("13800000000", back.getPhone());
        assertEquals("Zhang San", back.getName());
        // The login flag is kept in the user preference file.
        assertEquals(true, SPUserUtil.get(RuntimeEnvironment.getApplication(), "spIsLogin", false));

        // After logout, getUser() still returns an object, but with party id 0 and a null phone.
        User.logout();
        assertFalse(User.isLogin());
        assertEquals(0, User.getUser().getPartyId());
        assertNull(User.getUser().getPhone());
    }

    @Test
    public void stringUtilFormatsCentsAndResourceStrings() {
        // addSpot puts the point two digits from the right and pads short input, so "5" becomes
        // "0.05".
        assertEquals("12.50", StringUtil.addSpot("1250"));
        assertEquals("0.05", StringUtil.addSpot("5"));
        assertEquals("39000.00", StringUtil.addSpot("3900000"));
        assertEquals(Long.valueOf(1250), StringUtil.getLong("1250"));
        // getLong only accepts whole cents; a string with a decimal point throws
        // NumberFormatException.
        try {
            StringUtil.getLong("12.50");
            fail("not cents");
        } catch (NumberFormatException expected) {
        }
        assertEquals("Reviews (3)", StringUtil.strFormat(3, R.string.comment_count));
        // Combined, 1250 cents becomes "12.50" and then "¥12.50".
        assertEquals("¥12.50", StringUtil.strFormat(StringUtil.addSpot("1250"), R.string.sign));
    }
}
