/*
 * Tests CommentActivity for goods 101, reached through the "more" link on its goods page. open()
 * waits for the goods page's comments, then for the comment screen's first rows, and keeps the
 * screen and its list in fields. filter() clicks the good, average or poor tab and waits for the
 * list to reload. The tests cover the count headers, paging to the last of twelve comments, the
 * three filters and the picture popup.
 */
package com.solvilio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solvilio.mall.app.activity.home.CommentActivity;
import com.solvilio.mall.app.activity.home.GoodsInfoActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class CommentTest extends ShopTestBase {
    private CommentActivity comments;
    private ListView lv;

    /** The comments of goods 101, opened from its goods page. */
    private void open() throws Exception {
        GoodsInfoActivity info = goodsInfo(101);
        // The link is clicked only after the goods page has loaded its comments.
        waitUntil(() -> count(info.findViewById(R.id.lv_comment)) > 0);
        info.findViewById(R.id.tv_more).performClick();
        comments = next(CommentActivity.class);
        lv = comments.findViewById(R.id.lv_comment);
        waitUntil(() -> count(lv) > 0);
    }

    private void filter(int id) throws Exception {
        awaitRows(lv, () -> comments.findViewById(id).performClick());
    }

    @Test
    public void commentsShowCountsAndPageOnToTheEnd() throws Exception {
        open();
        // The split adds up to the total: 9 + 2 + 1 = 12.
        assertEquals(Arrays.asList("Comments", "Reviews (12)", "Good (9)", "Average (2)", "Poor (1)"), texts(comments).subList(0, 5));
        List<String> first = rows(lv);
        assertEquals(10, first.size());
        assertEquals("tester|2024-04-12 10:00:00|Will buy more.", first.get(0));
        // A failed next-page load leaves the first page as it was.
        loadMoreFails(lv);
        assertEquals(first, rows(lv));
        scrollToEnd(lv);
        List<String> all = rows(lv);
        // The second page adds the remaining two after the first ten, with the oldest comment
        // last.
        assertEquals(12, all.size());
        assertEquals(first, all.subList(0, 10));
        assertEquals("Anonymous|2024-04-02 10:00:00|Good value.", all.get(10));
        assertEquals("tester|2024-04-01 10:00:00|Great coffee, strong aroma.|Seller reply: Thank you!", all.get(11));
        // A further scroll at the end changes nothing.
        scrollToEnd(lv);
        assertEquals(all, rows(lv));
    }

    @Test
    public void filtersPickGoodMiddleOrPoorAndPictureOpensPopup() throws Exception {
        open();
        filter(R.id.tv_good);
        // The good filter shows 9 rows and marks its tab selected.
        assertEquals(9, count(lv));
        assertTrue(comments.findViewById(R.id.tv_good).isSelected());
        filter(R.id.tv_middle);
        assertEquals(Arrays.asList("tester|2024-04-08 10:00:00|OK.", "tester|2024-04-03 10:00:00|A bit bitter."), rows(lv));
        filter(R.id.tv_poor);
        assertEquals(Arrays.asList("blocked|2024-04-04 10:00:00|Package was damaged.|Seller reply: Sorry, we will pack better."), rows(lv));

        // The single poor comment carries one picture; clicking it shows a popup holding an image
        // view.
        AdapterView<?> pictures = row(lv, 0).findViewById(R.id.gv_img);
        assertEquals(1, count(pictures));
        pictures.performItemClick(null, 0, 0);
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        assertTrue(popup.getContentView().findViewById(R.id.iv) != null);
    }
}
