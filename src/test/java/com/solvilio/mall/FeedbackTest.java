/*
 * Covers three personal screens. FeedbackActivity is started with a map naming its source; it
 * refuses empty text and finishes after sending. AboutUsActivity and AgreementActivity show texts
 * loaded from the server, read here through shown().
 */
package com.solvilio.mall;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.*;

import com.solvilio.mall.app.activity.personal.*;

import org.junit.Test;
import org.robolectric.*;

/** Feedback, about us and the agreement. */
public class FeedbackTest extends ShopTestBase {

    @Test
    public void sendsTextFeedback() throws Exception {
        login();
        FeedbackActivity activity = startWithMap(FeedbackActivity.class, "from", "feedback");
        assertEquals("Feedback", text(activity, R.id.tv_title));
        // nothing written: not sent
        assertEquals(str(R.string.content_cannot_null), clickForToast(activity, R.id.btn_submit));
        assertFalse(activity.isFinishing());

        type(activity, R.id.edt_content, "Please sell more tea");
        // Typing hides the hint, and the counter shows 20 characters used of 180.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_hint).getVisibility());
        assertEquals("20/180", text(activity, R.id.tv_count));
        // Once the text is sent, the success toast shows and the screen finishes.
        assertEquals(str(R.string.submit_success), clickForToast(activity, R.id.btn_submit));
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds the screen, waits for the view's text to arrive and returns it trimmed, so
     * surrounding whitespace does not affect the comparison.
     */
    static String shown(Class<? extends Activity> screen, int id) throws Exception {
        TextView tv = Robolectric.buildActivity(screen).setup().get().findViewById(id);
        waitUntil(() -> tv.getText().length() > 0);
        return tv.getText().toString().trim();
    }

    @Test
    public void aboutUsAndAgreementShowTheServersTexts() throws Exception {
        assertEquals("Solvilio Mall: a small online shop for food, clothing and electronics.\n\nVersion 1.0",
                shown(AboutUsActivity.class, R.id.tv_content));
        assertEquals("User agreement: keep your password safe; orders are paid on delivery or at the business point; coupons can be used once.",
                shown(AgreementActivity.class, R.id.tv_agreement));
    }
}
