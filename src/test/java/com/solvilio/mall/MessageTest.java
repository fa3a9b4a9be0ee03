/*
 * Checks MessageActivity for a logged-in user. The list loads three messages whose icons show read
 * state, a tap opens MessageInfoActivity with that message, and a reload by pause and resume shows
 * it read. A sideways drag, built by swipe from raw touch events, deletes a row, and the deletion
 * survives a reload.
 */
package com.solvilio.mall;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.*;
import android.widget.ListView;

import com.solvilio.mall.app.activity.home.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class MessageTest extends ShopTestBase {

    /** Drags row i of the list sideways over most of its width, as a finger would. */
    static void swipe(ListView lv, int i) {
        // Children are indexed from the first visible row, so the list position is shifted by it;
        // y is the middle of that row.
        View child = lv.getChildAt(i - lv.getFirstVisiblePosition());
        int y = child.getTop() + child.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Down at x 10, a small move to 40, then out to 10 px short of the right edge and up
        // there. For a 480 px list that is 10, 40, 470, 470.
        int[] xs = {10, 40, lv.getWidth() - 10, lv.getWidth() - 10};
        for (int k = 0; k < actions.length; k++) {
            // Events are 20 ms apart on one down time, as a single continuous gesture, and
            // recycling returns each to the pool after dispatch.
            MotionEvent e = MotionEvent.obtain(t, t + k * 20, actions[k], xs[k], y, 0);
            lv.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void listDetailMarksReadAndSwipeDeletes() throws Exception {
        login();
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        ListView lv = loadedList(controller.get(), R.id.sslv_msg, 3);
        // newest first; unread messages draw an unselected icon
        String coupon = "A coupon of 10,000 kip was added to your account.";
        View first = row(lv, 0);
        assertEquals(Arrays.asList(coupon, "2024-05-04 10:00:00"), texts(first));
        assertFalse(first.findViewById(R.id.iv).isSelected());
        assertTrue(row(lv, 2).findViewById(R.id.iv).isSelected());

        lv.performItemClick(first, 0, 0);
        MessageInfoActivity info = next(MessageInfoActivity.class);
        assertTrue(texts(info).containsAll(Arrays.asList("2024-05-04 10:00:00", coupon)));
        // back on the list, which reloads: the message is read now
        controller.pause().resume();
        waitUntil(() -> row(lv, 0).findViewById(R.id.iv).isSelected());

        assertEquals(str(R.string.delete_success), toastAfter(() -> swipe(lv, 1)));
        assertEquals(2, count(lv));
        controller.pause().resume();
        waitUntil(() -> count(lv) == 2 && texts(row(lv, 1)).contains("Welcome to Solvilio Mall!"));
        assertEquals(coupon, texts(row(lv, 0)).get(0));
    }
}
