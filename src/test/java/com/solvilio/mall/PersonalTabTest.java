/*
 * Tests the personal tab of MainActivity, reached through personalTab(), which logs the seeded
 * user in and waits for the unread-message mark. Each test clicks rows of the tab and checks what
 * follows. That can be the screen an intent names, read by opens() from the intent that started()
 * takes off the application's queue. It can also be a toast read through clickForToast, or the
 * dialog that ShadowDialog holds last. The cache test also writes a file into the external cache
 * directory and checks that the file and its directory are gone after confirming.
 */
package com.solvilio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.mall.app.activity.MainActivity;
import com.solvilio.mall.app.activity.home.MessageActivity;
import com.solvilio.mall.app.activity.personal.AboutUsActivity;
import com.solvilio.mall.app.activity.personal.FeedbackActivity;
import com.solvilio.mall.app.activity.personal.MyCouponActivity;
import com.solvilio.mall.app.activity.personal.MyFollowActivity;
import com.solvilio.mall.app.activity.personal.MyOrderActivity;
import com.solvilio.mall.app.activity.personal.PersonalActivity;
import com.solvilio.mall.utils.SPConstantUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

public class PersonalTabTest extends ShopTestBase {

    /** Clicks the view and returns the screen it starts, as "ClassName" or "ClassName title". */
    private static String opens(MainActivity main, int id) {
        // The click must start an activity; started() takes that intent off the queue, so each
        // call sees only the screen of its own click.
        main.findViewById(id).performClick();
        Intent intent = started();
        @SuppressWarnings("unchecked")
        Map<String, Object> map = (Map<String, Object>) intent.getSerializableExtra(BaseFragmentActivity.KEY_MAP);
        // The greedy .* eats up to the last dot, so ".app.activity.personal.MyFollowActivity"
        // becomes "MyFollowActivity".
        String name = intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
        // Prefers the map's title and falls back to from; the feedback row is expected to give
        // "FeedbackActivity feedback" this way.
        return map == null ? name : name + " " + map.get(map.containsKey("title") ? "title" : "from");
    }

    @Test
    public void tabMadeAgainListensForTheFaceOnce() throws Exception {
        MainActivity main = personalTab();
        // Switching to home and back shows the personal tab again; executePendingTransactions
        // applies each switch at once, so the fragment's lifecycle runs before the next click.
        for (int tab : new int[]{R.id.rl_home, R.id.rl_personal}) {
            main.findViewById(tab).performClick();
            main.getSupportFragmentManager().executePendingTransactions();
        }
        // Counts the receivers registered for the face action; a second one would mean the
        // re-shown tab registered again while the first stayed registered.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.getIntentFilter().hasAction("face")).count());
    }

    @Test
    public void showsTheUserAndOpensEachRow() throws Exception {
        MainActivity main = personalTab();
        // The seeded user's name and phone as the server returns them, plus the version string.
        assertTrue(texts(main).containsAll(Arrays.asList("Zhang San", "13800000000", str(R.string.version))));
        ImageView face = main.findViewById(R.id.iv_face);
        // the user's picture from the server, not the placeholder (shown while loading or on failure)
        waitUntil(() -> face.getDrawable() instanceof BitmapDrawable && shadowOf(face.getDrawable()).getCreatedFromResId() != R.mipmap.def_face);
        // Both the face and the settings icon lead to PersonalActivity.
        assertEquals(PersonalActivity.class.getSimpleName(), opens(main, R.id.iv_face));
        assertEquals(PersonalActivity.class.getSimpleName(), opens(main, R.id.iv_setting));
        assertEquals(MessageActivity.class.getSimpleName(), opens(main, R.id.iv_msg));
        assertEquals(MyOrderActivity.class.getSimpleName(), opens(main, R.id.ll_my_goods));
        assertEquals(MyCouponActivity.class.getSimpleName(), opens(main, R.id.ll_coupon));
        // Follow and browsing history open the same activity and are told apart by the title in
        // the map.
        assertEquals(MyFollowActivity.class.getSimpleName() + " " + str(R.string.my_follow), opens(main, R.id.ll_follow));
        assertEquals(MyFollowActivity.class.getSimpleName() + " " + str(R.string.browsing_history), opens(main, R.id.ll_bro_history));
        assertEquals(FeedbackActivity.class.getSimpleName() + " feedback", opens(main, R.id.ll_feedback));
        assertEquals(AboutUsActivity.class.getSimpleName(), opens(main, R.id.ll_about_us));
    }

    @Test
    public void callsTheServiceTelOnlyWithPermission() throws Exception {
        MainActivity main = personalTab();
        // Stores the service number that the row dials; it must come back verbatim in the tel: URI
        // below.
        SPConstantUtil.put(main, "telNumber", "021-555-0100");
        // Without CALL_PHONE the click only toasts, and no intent may have been sent, so started()
        // is null.
        assertEquals(str(R.string.no_permission_to_call), clickForToast(main, R.id.ll_link_us));
        assertEquals(null, started());
        // Granting through the shadow application lets the permission check pass on the next
        // click.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.findViewById(R.id.ll_link_us).performClick();
        Intent call = started();
        // ACTION_CALL dials straight away, unlike ACTION_DIAL, which is why the CALL_PHONE
        // permission matters here.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:021-555-0100", call.getDataString());
    }

    @Test
    public void cleansTheCacheAndShowsTheVersion() throws Exception {
        MainActivity main = personalTab();
        // Reports external storage as mounted before the file is placed in the external cache
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cached = new File(main.getExternalCacheDir(), "dir/img.png");
        // The file sits inside a subdirectory, so the check below proves that cleaning removes
        // directories too, not only top-level files.
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        main.findViewById(R.id.ll_clean_cache).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirmation dialog must show the clear_content text before its sure button is
        // pressed.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(str(R.string.clear_content)));
        assertEquals(str(R.string.clean_cache_success), clickForToast(dialog.findViewById(R.id.btn_sure)));
        // Both the file and its parent directory must be gone.
        assertFalse(cached.exists() || cached.getParentFile().exists());

        main.findViewById(R.id.ll_version_check).performClick();
        Dialog version = ShadowDialog.getLatestDialog();
        // The version dialog shows exactly these three texts in layout order: title, version,
        // cancel button.
        assertEquals(Arrays.asList(str(R.string.version_check), str(R.string.version), str(R.string.dlg_cancel)),
                texts(version.getWindow().getDecorView()));
        version.findViewById(R.id.btn_cancel).performClick();
        // Cancel must dismiss the dialog.
        assertFalse(version.isShowing());
    }
}
