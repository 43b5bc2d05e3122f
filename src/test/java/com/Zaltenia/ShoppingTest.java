/*
 * Checks the shopping category pager and the product listing against the local server.
 * Shopping_Activity holds one fragment per parent category, found by its cat_parent argument, and
 * each fills a grid with child categories. Tapping a child opens Shopping_ProductListing with the
 * child's id as prod_cat. The listing's grid, search field and terms screen are then followed
 * through to the view intent and the request line the server prints.
 */
package com.Zaltenia;

import static android.os.Looper.getMainLooper;
import static com.Zaltenia.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {
    /**
     * The texts of the view with the given id in each row of the list, once the server's rows are in;
     * id 0 reads the row itself, as Shopping_Fashion gives each row its position as id.
     */
    static List<String> rows(AdapterView<?> list, int id, int count) throws Exception {
        // Polls until the adapter exists and holds exactly count rows, so a caller giving the
        // wrong count times out after 15 seconds.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // A null convertView makes the adapter build a fresh row for each position,
            // independent of what is on screen.
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString());
        }
        return texts;
    }

    static AdapterView<?> page(Shopping_Activity shop, String catParent) {
        // Only fragments the pager has already created are in the manager, so a page far from the
        // current one is not found and the AssertionError below is thrown.
        for (Fragment f : shop.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getString("cat_parent").equals(catParent)) {
                return (AdapterView<?>) f.getView().findViewById(R.id.grid);
            }
        }
        throw new AssertionError("no page " + catParent);
    }

    static void tapRow(AdapterView<?> list, int position) {
        // The position is passed both as the row's position and as its id, matching rows that use
        // their position as id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static Shopping_ProductListing products(String catid) throws Exception {
        login("m1001", "pass1001");
        return Robolectric.buildActivity(Shopping_ProductListing.class,
                new Intent().putExtra("prod_cat", catid)).setup().get();
    }

    @Test
    public void pagesListChildCategoriesAndOpenProducts() throws Exception {
        Shopping_Activity shop = fromDrawer(home("m1001", "pass1001"), R.id.nav_shopping, Shopping_Activity.class);
        // The pager holds 18 parent categories, so 17 is the last page.
        assertEquals(18, ((ViewPager) shop.findViewById(R.id.pager)).getAdapter().getCount());
        // Id 0 reads each row's own text, here the child category names of parent "2".
        assertEquals("[Mobiles, Laptops]", rows(page(shop, "2"), 0, 2).toString());
        AdapterView<?> first = page(shop, "1");
        assertEquals("[Men's Clothing, Women's Clothing]", rows(first, 0, 2).toString());
        tapRow(first, 1);
        Intent next = nextStarted(shop);
        assertEquals(Shopping_ProductListing.class.getName(), next.getComponent().getClassName());
        // "102" is the id of the second child of parent "1", the row tapped above.
        assertEquals("102", next.getStringExtra("prod_cat"));
    }

    @Test
    public void parentWithoutChildrenShowsServerStatus() throws Exception {
        Shopping_Activity shop = fromDrawer(home("m1001", "pass1001"), R.id.nav_shopping, Shopping_Activity.class);
        ((ViewPager) shop.findViewById(R.id.pager)).setCurrentItem(17);
        waitFor(() -> "No Category Found".equals(toast()));
    }

    @Test
    public void gridShowsProductsAndSearchKeepsMatchingTitles() throws Exception {
        Shopping_ProductListing listing = products("101");
        AdapterView<?> grid = (AdapterView<?>) listing.findViewById(R.id.grid_cat);
        assertEquals("[Cotton Shirt, Casual Trousers, Denim Jacket]", rows(grid, R.id.title, 3).toString());
        assertEquals("[Rs 799, Rs 949, Rs 1899]", rows(grid, R.id.price, 3).toString());
        // The row image is loaded off the main thread, so the loop advances the looper clock until
        // a drawable is set.
        ImageView image = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.image);
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return image.getDrawable() != null;
        });
        // Typing re-filters the same grid. "C" leaves the two titles starting with C and drops
        // Denim Jacket despite its lowercase c, while "de" matches Denim Jacket.
        type(listing, R.id.serch_et, "C");
        assertEquals("[Cotton Shirt, Casual Trousers]", rows(grid, R.id.title, 2).toString());
        type(listing, R.id.serch_et, "de");
        assertEquals("[Denim Jacket]", rows(grid, R.id.title, 1).toString());
    }

    @Test
    public void categoryWithoutProductsShowsServerStatus() throws Exception {
        Shopping_ProductListing listing = products("1701");
        waitFor(() -> "No Product Found".equals(toast()));
        // Typing into the search field after an empty reply must not throw; the test passes if it
        // returns.
        type(listing, R.id.serch_et, "c");
    }

    @Test
    public void acceptingTermsSavesRequestAndOpensProduct() throws Exception {
        Shopping_ProductListing listing = products("101");
        AdapterView<?> grid = (AdapterView<?>) listing.findViewById(R.id.grid_cat);
        rows(grid, R.id.title, 3);
        // Row 2 is Denim Jacket, whose product id and price go to the terms screen as extras.
        tapRow(grid, 2);
        Intent terms = nextStarted(listing);
        assertEquals("P1013", terms.getStringExtra("productid"));
        assertEquals("1899", terms.getStringExtra("price"));
        // start asserts that the intent names the terms screen before building it with the same
        // extras.
        Flipkart_TnC tnc = start(Flipkart_TnC.class, terms);
        tnc.findViewById(R.id.accept).performClick();
        assertTrue(tnc.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tnc).getResultCode());
        // Robolectric does not route results between activities, so the terms screen's result is
        // handed to the listing as though it had returned.
        shadowOf(listing).receiveResult(terms, Activity.RESULT_OK, shadowOf(tnc).getResultIntent());
        Intent view = nextStarted(listing);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://shop-api.example/dl/denim-jacket/p/P1013", view.getDataString());
        // The server prints each handled request with its reply, so this line shows the purchase
        // request was saved.
        assertTrue(serverOutput.contains("flipcartrequestsave -> 1 Request Saved Successfully"));
    }
}
