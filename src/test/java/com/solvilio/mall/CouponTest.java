/*
 * Opens MyCouponActivity as a picker for an order fee of 150000 cents. It checks the four coupons
 * shown, paging, which rows can be picked and the result handed back.
 */
package com.solvilio.mall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.solvilio.mall.app.activity.personal.MyCouponActivity;

import org.junit.Test;

import java.util.Arrays;

public class CouponTest extends ShopTestBase {

    @Test
    public void listsTheCouponsAndPicksOnlyAUsableOne() throws Exception {
        login();
        // started for a pick, as OrderPayActivity does, for an order of 1500.00
        MyCouponActivity activity = start(MyCouponActivity.class, "fee", "150000");
        // Waits until the list holds four rows.
        ListView lv = loadedList(activity, R.id.lv_coupon, 4);
        // Cent amounts are shown as prices, so a condition of 100000 reads "Orders over ¥1000.00".
        assertEquals(Arrays.asList("100.00", "10,000 off 100,000", "Orders over ¥1000.00", "Valid until 2099-12-31", "Unused"), texts(row(lv, 0)));
        assertEquals("500,000 off 5,000,000|Unused|Used|Expired",
                texts(row(lv, 1)).get(1) + "|" + texts(row(lv, 1)).get(4) + "|" + texts(row(lv, 2)).get(4) + "|" + texts(row(lv, 3)).get(4));
        // a failed next page is asked for again; the server has no more
        loadMoreFails(lv);
        scrollToEnd(lv);
        assertEquals(4, count(lv));
        // over the fee's condition, used, expired: not picked
        for (int i = 1; i <= 3; i++) {
            int k = i;
            // Each refused row shows the same toast and leaves the screen open.
            assertEquals(str(R.string.coupon_cannot), toastAfter(() -> lv.performItemClick(row(lv, k), k, k)));
            assertFalse(activity.isFinishing());
        }
        // Row 0 needs 1000.00, within the 1500.00 fee, and is unused. It is picked: the screen
        // finishes with RESULT_OK (-1) and returns its id, condition and discount in cents.
        lv.performItemClick(row(lv, 0), 0, 0);
        assertTrue(activity.isFinishing());
        assertEquals(-1, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("1 100000 10000", result.getIntExtra("id", 0) + " " + result.getLongExtra("condition", 0) + " " + result.getLongExtra("disnum", 0));
    }
}
