/*
 * Exercises the category tab of MainActivity: a catalog list, a flow of brand tags for the picked
 * catalog, the goods list and the catalog's banner. openClasses() builds the activity, opens the
 * tab and caches the three views in fields. pickCatalog() and pickBrand() click and then wait for
 * the goods list to reload, so openClasses() must run before either. The second test covers paging
 * of the goods list and how a catalog switch restarts it.
 */
package com.solvilio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solvilio.common.widget.tag.FlowTagLayout;
import com.solvilio.mall.app.activity.MainActivity;
import com.solvilio.mall.app.activity.home.AdActivity;
import com.solvilio.mall.modle.mall.AdBanner;
import com.solvilio.mall.utils.SPConstantUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ClassTest extends ShopTestBase {
    /**
     * Set by openClasses() and read by every helper below.
     */
    private MainActivity main;
    private ListView catalogs;
    private FlowTagLayout brands;
    private ListView goods;

    private void openClasses() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_class).performClick();
        // The tab's views only exist after the click, so the lookups wait for the goods list
        // first.
        waitUntil(() -> main.findViewById(R.id.lv_goods) != null);
        catalogs = main.findViewById(R.id.lv_classify);
        brands = main.findViewById(R.id.gv_brand);
        goods = main.findViewById(R.id.lv_goods);
        // Three catalogs, some brand tags and some goods must all be loaded before a test clicks
        // anything.
        waitUntil(() -> count(catalogs) == 3 && brands.getChildCount() > 0 && count(goods) > 0);
    }

    private void pickCatalog(int position) throws Exception {
        // The tags are rebuilt for the new catalog. Keeping the old first tag lets the wait tell
        // the new tags apart, and a finished layout means a later pickBrand() can click them.
        View oldBrand = brands.getChildAt(0);
        awaitRows(goods, () -> catalogs.performItemClick(null, position, position));
        waitUntil(() -> brands.getChildAt(0) != oldBrand && !brands.isLayoutRequested());
    }

    private void pickBrand(int position) throws Exception {
        awaitRows(goods, () -> brands.getChildAt(position).performClick());
    }

    /** The goods' names and prices. */
    private List<String> goods() {
        return namesAndPrices(goods);
    }

    @Test
    public void classesShowCatalogsBrandsGoodsOfABrandAndBanner() throws Exception {
        // a catalog picked when the server had more catalogs than it has now
        SPConstantUtil.put(RuntimeEnvironment.getApplication(), "mPosition", 3);
        openClasses();
        assertEquals(Arrays.asList("Food & Drinks", "Clothing", "Electronics"), rows(catalogs));
        // The stored position 3 lies past the last of the three catalogs, yet the first catalog is
        // the one selected.
        assertTrue(row(catalogs, 0).findViewById(R.id.tv).isSelected());
        assertEquals(Arrays.asList("Lao Coffee", "Green Leaf Tea", "Mekong Farm"), texts(brands));
        // Before any brand is picked, the list mixes goods of several brands. Full rows carry
        // reviews and the good rate, while goods() keeps only name and price.
        assertEquals(Arrays.asList("Lao Coffee|¥390.00|12 reviews|Good rate 75%", "Lao Coffee|¥800.00|0 reviews|Good rate 0%",
                "Green Tea|¥200.00|0 reviews|Good rate 0%", "Sticky Rice|¥550.00|0 reviews|Good rate 0%"), rows(goods));

        // Brand 1, Green Leaf Tea, narrows the list to its single goods.
        pickBrand(1);
        assertEquals(Arrays.asList("Green Tea|¥200.00"), goods());

        // Catalog 2 moves the selection mark and replaces the brands and the goods.
        pickCatalog(2);
        assertFalse(row(catalogs, 0).findViewById(R.id.tv).isSelected());
        assertTrue(row(catalogs, 2).findViewById(R.id.tv).isSelected());
        assertEquals(Arrays.asList("Mekong Mobile", "Vientiane Audio"), texts(brands));
        assertEquals(Arrays.asList("Smartphone|¥23000.00", "Earphones|¥1500.00", "Tablet|¥39000.00", "Bluetooth Speaker|¥3990.00"), goods());
        // Goods row 1 opens the goods page for 107.
        goods.performItemClick(null, 1, 1);
        assertEquals(107, goodsOpened(started()));

        // the catalog banner's first ad is an ad page
        Intent intent = clickUntilStarted(((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0));
        assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
        AdBanner ad = (AdBanner) ((Map<?, ?>) intent.getSerializableExtra("map")).get("content");
        assertTrue(ad.getContent().contains("New phones"));
    }

    @Test
    public void goodsLoadMoreAppendsNextPageStopsAtEndAndRestartsOnCatalogChange() throws Exception {
        openClasses();
        pickCatalog(1);
        pickBrand(0); // Sunny Wear: 11 goods
        List<String> first = goods();
        // The first page holds ten of the brand's eleven goods.
        assertEquals(10, first.size());
        // Even after a failed next-page load, a later scroll to the end still brings page two.
        loadMoreFails(goods);
        scrollToEnd(goods);
        List<String> all = goods();
        assertEquals(11, all.size());
        assertEquals(first, all.subList(0, 10));
        // Scrolling again at the end adds nothing.
        scrollToEnd(goods);
        assertEquals(all, goods());

        pickCatalog(2);
        assertEquals(4, count(goods));
        // Back on catalog 1, the list shows the same first page of ten, and scrolling restores all
        // eleven.
        pickCatalog(1);
        assertEquals(first, goods());
        scrollToEnd(goods);
        assertEquals(all, goods());
    }
}
