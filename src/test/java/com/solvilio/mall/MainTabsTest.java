/*
 * Tests MainActivity's tab bar, reading which fragment sits in fl_content after the main looper
 * has idled. A guest may open the home, class and cart tabs, but the personal tab starts
 * LoginActivity and leaves the current tab in place until login. A backHome broadcast and a goto
 * entry in the start map pick the tab from outside. One test holds the server's monitor so the
 * class tab's answers land after the user has left it. The back-press test installs a
 * SecurityManager that turns System.exit into an exception, so the exit can be asserted without
 * ending the run.
 */
package com.solvilio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import com.solvilio.mall.app.activity.LoginActivity;
import com.solvilio.mall.app.activity.MainActivity;
import com.solvilio.mall.app.fragment.CartFragment;
import com.solvilio.mall.app.fragment.ClassFragment;
import com.solvilio.mall.app.fragment.HomeFragment;
import com.solvilio.mall.app.fragment.PersonalFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

/** MainActivity's tabs, the "backHome" broadcast, the goto=cart extra and the back press. */
public class MainTabsTest extends ShopTestBase {

    private static Fragment shown(MainActivity main) {
        // Idling runs the fragment transactions queued by tab clicks; without it the previous
        // fragment could still be found.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    @Test
    public void tabsSwitchPersonalAsksForLoginBroadcastAndCartExtraPickTabs() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(main) instanceof HomeFragment);
        assertTrue(main.findViewById(R.id.rl_home).isSelected());
        main.findViewById(R.id.rl_class).performClick();
        assertTrue(shown(main) instanceof ClassFragment);
        // the code checks the login for the personal tab only; a guest's cart opens
        main.findViewById(R.id.rl_cart).performClick();
        assertTrue(shown(main) instanceof CartFragment);
        assertTrue(main.findViewById(R.id.rl_cart).isSelected());

        main.findViewById(R.id.rl_personal).performClick();
        assertEquals(LoginActivity.class.getName(),
                started().getComponent().getClassName());
        assertTrue(shown(main) instanceof CartFragment);
        assertFalse(main.findViewById(R.id.rl_personal).isSelected());
        // Once logged in, the same click switches tabs instead of starting the login screen.
        login();
        main.findViewById(R.id.rl_personal).performClick();
        assertTrue(shown(main) instanceof PersonalFragment);
        assertTrue(main.findViewById(R.id.iv_personal).isSelected());
        assertFalse(main.findViewById(R.id.iv_cart).isSelected());

        // The broadcast carries only the action, and the activity's receiver for it brings the
        // home tab back, as the next lines check.
        main.sendBroadcast(new Intent("backHome"));
        assertTrue(shown(main) instanceof HomeFragment);
        assertTrue(main.findViewById(R.id.tv_home).isSelected());

        // as GoodsInfoActivity sends the user to the cart
        MainActivity cart = startWithMap(MainActivity.class, "goto", "cart");
        assertTrue(shown(cart) instanceof CartFragment);
        assertTrue(cart.findViewById(R.id.rl_cart).isSelected());
        // a map without goto=cart opens home
        assertTrue(shown(startWithMap(MainActivity.class)) instanceof HomeFragment);
        assertTrue(shown(startWithMap(MainActivity.class, "goto", "home")) instanceof HomeFragment);
    }

    @Test
    public void answersThatComeAfterSwitchingAwayFromATabHideItsLoadingDialog() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_class).performClick();
        synchronized (server) {                       // the server holds the catalogs that the class tab asks for
            assertTrue(shown(main) instanceof ClassFragment);
        }
        // the user picks the cart as the catalogs come in, before the brands and goods that they ask for
        ((ListView) main.findViewById(R.id.lv_classify)).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                main.findViewById(R.id.rl_cart).performClick();
                // Running the pending transactions inside the callback makes the cart replace the
                // class tab at once, before the follow-up brand and goods answers are handled.
                main.getSupportFragmentManager().executePendingTransactions();
            }
        });
        // Passing needs the cart selected and the latest loading dialog dismissed, even though the
        // class tab's answers landed after it was gone.
        waitUntil(() -> main.findViewById(R.id.rl_cart).isSelected() && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(main) instanceof CartFragment);
    }

    @Test
    public void secondBackPressInTimeExits() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        String hint = main.getString(R.string.exit_app);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(hint, ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // a press after the 2 s window only warns again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Clearing toasts first proves that the second press shows a new warning, rather than the
        // first one being read again.
        ShadowToast.reset();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(hint, ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        SecurityManager before = System.getSecurityManager();
        // Every permission check is allowed, so installing and later restoring the manager
        // succeeds. checkExit throws with the status, which turns System.exit into a catchable
        // exception.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("the second press in time did not exit");
        } catch (SecurityException e) {
            // The message carries the exit status, so a normal exit with 0 is expected.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restoring the previous manager in finally keeps later tests from having their exits
            // blocked.
            System.setSecurityManager(before);
        }
        // The activity was also told to finish before exiting.
        assertTrue(main.isFinishing());
        // the pending reset clears the static flag for later tests
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }
}
