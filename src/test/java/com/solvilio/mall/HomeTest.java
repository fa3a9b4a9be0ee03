/*
 * Drives the home tab of MainActivity under Robolectric. Each test opens it through home(), waits
 * for its answers, reads the grids as pipe-joined row strings and clicks items, then asserts which
 * screen each click starts and with what extras. Paging of the popular goods is checked with touch
 * gestures: touchAtEnd scrolls the ScrollView to its bottom and calls touch. touch sends one move
 * event and then calls answered, which idles until the loading dialog raised by that move is
 * dismissed.
 */
package com.solvilio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.solvilio.mall.app.activity.MainActivity;
import com.solvilio.mall.app.activity.home.GoodsSearchActivity;
import com.solvilio.mall.app.activity.home.MessageActivity;
import com.solvilio.mall.modle.mall.Goods;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

public class HomeTest extends ShopTestBase {

    @Test
    public void homeShowsAdsCatalogsHotAndPopularGoodsAndUnreadMessages() throws Exception {
        login();
        MainActivity main = home();
        // The message icon turns selected once unread messages are reported, so waiting on it
        // gives the home requests time to be answered before any grid is read.
        waitUntil(() -> main.findViewById(R.id.iv_msg).isSelected());
        assertEquals(Arrays.asList("Food & Drinks", "Clothing", "Electronics"), rows(main.findViewById(R.id.gv_menu)));
        assertEquals(Arrays.asList("Lao Coffee|Highland arabica beans|390.00|450.00", "Cotton T-shirt|Short-sleeved cotton|500.00|600.00",
                "Smartphone|Big screen phone|23000.00|25000.00", "Bluetooth Speaker|Portable speaker|3990.00|4500.00"),
                rows(main.findViewById(R.id.gv_hot)));
        // Popular rows end in a sold count where hot rows have a second price.
        List<String> top = rows(main.findViewById(R.id.gv_top_goods));
        // Eight rows is the first page, and the paging test below counts on the same size.
        assertEquals(8, top.size());
        assertEquals("Sticky Rice|New harvest|550.00|Sold 200", top.get(0));
        assertEquals("Smartphone|Big screen phone|25000.00|Sold 8", top.get(7));

        // the first ad links to goods 101
        assertEquals(101, goodsOpened(adIntent));

        AdapterView<?> hot = main.findViewById(R.id.gv_hot);
        // Position 2 is the third hot row, the smartphone. The started intent therefore carries a
        // Goods in its bean extra whose offer spec id is 106.
        hot.performItemClick(null, 2, 2);
        assertEquals(106, ((Goods) started().getSerializableExtra("bean")).getOfferSpecId());
        main.findViewById(R.id.tv_search).performClick();
        assertEquals(GoodsSearchActivity.class.getName(), started().getComponent().getClassName());
        main.findViewById(R.id.iv_msg).performClick();
        assertEquals(MessageActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void catalogPickOpensClassesOnThatCatalog() throws Exception {
        MainActivity main = home();
        AdapterView<?> menu = main.findViewById(R.id.gv_menu);
        // Position 2 is the Electronics catalog, and the class tab then fills its brand grid for
        // that catalog.
        menu.performItemClick(null, 2, 2);
        // The brand grid exists only once the class tab's views are in, so it is null-checked
        // before its texts are read.
        waitUntil(() -> main.findViewById(R.id.gv_brand) != null && texts(main.findViewById(R.id.gv_brand)).contains("Mekong Mobile"));
        ListView catalogs = main.findViewById(R.id.lv_classify);
        // The catalog picked on home stays highlighted as the third row of the class tab's catalog
        // list.
        assertTrue(row(catalogs, 2).findViewById(R.id.tv).isSelected());
        assertEquals(Arrays.asList("Mekong Mobile", "Vientiane Audio"), texts(main.findViewById(R.id.gv_brand)));
    }

    /** Idles until the loading dialog just shown has gone, i.e. the one request just made is answered. */
    private static void answered() throws Exception {
        // The dialog is taken before idling, so the wait ends when that very dialog closes. Null
        // means no dialog was shown, and there is nothing to wait for.
        Dialog d = ShadowDialog.getLatestDialog();
        waitUntil(() -> d == null || !d.isShowing());
    }

    /** Touches the home page where it is scrolled to (a move, as a finger's), and idles until any page it asks for is in. */
    private static void touch(MainActivity main) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Down time and event time share one uptime value, as for a single move of a finger
        // already on the screen.
        main.findViewById(R.id.sv).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 10, 0));
        answered();
    }

    /** Scrolls the home page to its end and touches it there, which asks for the next page. */
    private static void touchAtEnd(MainActivity main) throws Exception {
        ScrollView sv = main.findViewById(R.id.sv);
        // Heights are final only after layout, and scrolling before it could use stale sizes and
        // stop short of the end.
        waitUntil(() -> !sv.isLayoutRequested());
        // The scroll offset is content height minus viewport height, which is the bottom. For
        // example, content 3000 px tall in an 800 px view scrolls to 2200.
        sv.scrollTo(0, main.findViewById(R.id.ll).getHeight() - sv.getHeight());
        touch(main);
    }

    @Test
    public void popularGoodsLoadMoreAppendsNextPageAndStopsAtEnd() throws Exception {
        MainActivity main = home();
        AdapterView<?> top = main.findViewById(R.id.gv_top_goods);
        List<String> first = rows(top);
        // a touch above the end loads nothing
        touch(main);
        assertEquals(8, count(top));

        touchAtEnd(main);
        List<String> all = rows(top);
        // Two more rows arrive: eight from page one plus two from page two.
        assertEquals(10, all.size());
        assertEquals(first, all.subList(0, 8));
        assertEquals(Arrays.asList("Cotton T-shirt|Short-sleeved cotton|600.00|Sold 5", "Cotton T-shirt|Short-sleeved cotton|600.00|Sold 1"),
                all.subList(8, 10));
        touchAtEnd(main);
        // A touch at the end after the last page changes nothing.
        assertEquals(all, rows(top));

        // back on the home tab after another, paging starts again from page 2
        main.findViewById(R.id.rl_class).performClick();
        waitUntil(() -> main.findViewById(R.id.lv_goods) != null && count(main.findViewById(R.id.lv_goods)) > 0);
        main.findViewById(R.id.rl_home).performClick();
        loaded(main);
        touchAtEnd(main);
        // The rebuilt list holds the same ten rows, not more, so no rows are duplicated on the
        // second visit.
        assertEquals(all, rows(main.findViewById(R.id.gv_top_goods)));
    }
}
