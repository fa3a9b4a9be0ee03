/*
 * Tests GoodsSearchActivity's hot brands, search history, sorting and empty-result fallback
 * against the server that ShopTestBase starts. open() builds a fresh screen and waits for the hot
 * brands, so anything kept across screens, such as history and hot searches, shows only after
 * reopening. Each action that changes the result list goes through awaitRows. That helper
 * registers an observer on the result adapter, runs the action, and idles until the adapter
 * reports a change and layout has settled.
 */
package com.solvilio.mall;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;

import com.solvilio.mall.app.activity.home.GoodsSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SearchTest extends ShopTestBase {
    private GoodsSearchActivity search;

    private void open() throws Exception {
        // Replaces the screen; the helpers below always read the newest one.
        search = Robolectric.buildActivity(GoodsSearchActivity.class).setup().get();
        waitUntil(() -> count(search.findViewById(R.id.gv_hot_brand)) > 0);
    }

    /** Types a query and presses the keyboard's search key. */
    private void search(String query) throws Exception {
        EditText edt = search.findViewById(R.id.edt_search);
        edt.setText(query);
        // Fires the editor action that the keyboard's search key sends.
        awaitRows(search.findViewById(R.id.lv_result), () -> edt.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
    }

    private void click(int id) throws Exception {
        // Sort tabs reload the result list, so a click is awaited like a search.
        awaitRows(search.findViewById(R.id.lv_result), () -> search.findViewById(id).performClick());
    }

    /** The results' names and prices. */
    private List<String> results() {
        return namesAndPrices(search.findViewById(R.id.lv_result));
    }

    private List<String> hotBrands() {
        return rows(search.findViewById(R.id.gv_hot_brand));
    }

    private List<String> history() {
        return rows(search.findViewById(R.id.lv_search_history));
    }

    @Test
    public void searchSortsBySalesAndPriceAndRecordsHotSearch() throws Exception {
        open();
        // Hot brands before any search, in the server's order.
        assertEquals(Arrays.asList("Mekong Mobile", "Lao Coffee", "Sunny Wear"), hotBrands());
        // The query "on" matches the four goods listed below.
        search("on");
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.ll_default).getVisibility());
        // most sold first
        assertEquals(Arrays.asList("Earphones|¥1500.00", "Smartphone|¥23000.00", "Cotton T-shirt|¥500.00", "Cotton T-shirt|¥600.00"), results());
        // The first sales click turns the default most-sold-first order around.
        click(R.id.tv_sales);
        assertEquals(Arrays.asList("Cotton T-shirt|¥600.00", "Cotton T-shirt|¥500.00", "Smartphone|¥23000.00", "Earphones|¥1500.00"), results());
        // The first price click sorts cheapest first; the second reverses it.
        click(R.id.tv_price);
        assertEquals(Arrays.asList("Cotton T-shirt|¥500.00", "Cotton T-shirt|¥600.00", "Earphones|¥1500.00", "Smartphone|¥23000.00"), results());
        click(R.id.tv_price);
        assertEquals(Arrays.asList("Smartphone|¥23000.00", "Earphones|¥1500.00", "Cotton T-shirt|¥600.00", "Cotton T-shirt|¥500.00"), results());

        // opening a result counts its brand as searched
        AdapterView<?> lv = search.findViewById(R.id.lv_result);
        // Position 1 in the price-descending list is Earphones, which must open goods 107.
        lv.performItemClick(null, 1, 1);
        assertEquals(107, goodsOpened(started()));
        // Reopens the screen on each try, since hot brands load only when it is made, until the
        // opened goods' brand joins the list.
        waitUntil(() -> {
            open();
            return hotBrands().equals(Arrays.asList("Mekong Mobile", "Lao Coffee", "Sunny Wear", "Vientiane Audio"));
        });
    }

    @Test
    public void historyKeepsQueriesNewestFirstUntilCleared() throws Exception {
        open();
        assertEquals(Collections.emptyList(), history());
        assertEquals(View.GONE, search.findViewById(R.id.tv_clean).getVisibility());
        search("on");
        search("x"); // too short to keep
        search("coffee");
        open();
        // Newest first; the one-letter query was not kept.
        assertEquals(Arrays.asList("coffee", "on"), history());
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_clean).getVisibility());
        AdapterView<?> lv = search.findViewById(R.id.lv_search_history);
        // Row 1 is "on"; tapping it fills the field and searches again.
        awaitRows(search.findViewById(R.id.lv_result), () -> lv.performItemClick(null, 1, 1));
        assertEquals("on", text(search, R.id.edt_search));
        // The same four results as the first search.
        assertEquals(4, results().size());

        // Clearing empties the list at once and hides the clean button; reopening shows the
        // history stays empty.
        search.findViewById(R.id.tv_clean).performClick();
        assertEquals(Collections.emptyList(), history());
        assertEquals(View.GONE, search.findViewById(R.id.tv_clean).getVisibility());
        open();
        assertEquals(Collections.emptyList(), history());
    }

    @Test
    public void hotBrandPickShowsItsGoodsAndNoResultShowsPopularGoods() throws Exception {
        open();
        AdapterView<?> brands = search.findViewById(R.id.gv_hot_brand);
        // Hot brand 1 is Lao Coffee; picking it fills the field and searches for it.
        awaitRows(search.findViewById(R.id.lv_result), () -> brands.performItemClick(null, 1, 1));
        assertEquals("Lao Coffee", text(search, R.id.edt_search));
        assertEquals(Arrays.asList("Lao Coffee|¥390.00", "Lao Coffee|¥800.00"), results());
        assertEquals(View.GONE, search.findViewById(R.id.ll_null).getVisibility());

        search("zzz");
        // search() returns after the list's first change, so the eight popular goods shown for no
        // match are waited for on their own.
        waitUntil(() -> results().size() == 8);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_null).getVisibility());
        assertEquals("Sticky Rice|¥550.00", results().get(0));
    }
}
