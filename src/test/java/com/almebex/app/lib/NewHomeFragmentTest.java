/*
 * Robolectric tests that host NewHomeFragment in a bare AppCompatActivity, let the stub server
 * answer its home request, then check the rendered strip and element lists, the request bodies,
 * taps and error toasts. Each test starts with Stub.start(), which clears the recorded requests,
 * then calls open() before any helper reads the view. Later answers handed in through Stub.answer
 * replace the data on screen, which is how the empty, failing and free-product cases are built.
 */
package com.almebex.app.lib;

import static com.almebex.app.lib.OutstandingActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.almebex.app.lib.activity.ProductListActivity;
import com.almebex.app.lib.fragment.NewHomeFragment;
import com.almebex.app.lib.helper.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewHomeFragmentTest {

    /**
     * Suffix matched by Stub.last against the end of each request URL.
     */
    private static final String HOME = "/home/rest_get_home_page.json";
    /**
     * Kept so tests can pause and resume the host and read the intents it started.
     */
    private ActivityController<AppCompatActivity> host;
    /**
     * The fragment's root view, set by open(); the helpers below return null-pointer failures if
     * it runs first.
     */
    private View view;

    @Before
    public void setUp() throws Exception {
        // Clears sent and pending and starts the stub server if nothing answers on port 443.
        Stub.start();
    }

    private void open() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        NewHomeFragment fragment = new NewHomeFragment();
        // commitNow attaches the fragment synchronously, so getView is non-null right after
        // settle.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Waits until every queued request, including the home request, has finished before the
        // view is read.
        Stub.settle();
        view = fragment.getView();
    }

    /**
     * measure(0, 0) passes an unspecified spec, and the 100000-pixel-high layout gives every row
     * room, so findViewByPosition finds each one.
     */
    private RecyclerView list(int id) {
        RecyclerView list = view.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        return list;
    }

    /** The item list of the home element at the position. */
    private RecyclerView items(int position) {
        // Reads the nested list inside the home row at the position; fails with a null pointer if
        // that row was not laid out.
        return list(R.id.parent_recycler_view).getLayoutManager().findViewByPosition(position).findViewById(R.id.recyclerItems);
    }

    /**
     * The assertions after each call read the latest HOME request, so they rely on the resume
     * having queued a new one and settle having waited for it.
     */
    private void resumeAgain() {
        host.pause().resume();
        Stub.settle();
    }

    @Test
    public void loadsTheStripAndEveryKindOfElementAndStoresTheAddress() throws Exception {
        // Logged in before open() so the first home request is sent for customer 101.
        Stub.logIn("101");
        open();
        assertEquals(View.VISIBLE, view.findViewById(R.id.mainAppBarLayout).getVisibility());
        RecyclerView strip = list(R.id.navigation_recycler_view);
        assertEquals(3, strip.getAdapter().getItemCount());
        // row joins each text with a trailing '|', so one field reads "Dairy|".
        assertEquals("Dairy|", row(strip, 1, R.id.txtCategoryName));
        // The gallery without items is left out.
        RecyclerView home = list(R.id.parent_recycler_view);
        assertEquals(6, home.getAdapter().getItemCount());
        // The first element carries two items.
        assertEquals(2, items(0).getAdapter().getItemCount());
        assertEquals("Shop by category|", row(home, 1, R.id.txtHeading));
        assertEquals("Bakery|", row(items(1), 2, R.id.txtCategoryName));
        assertEquals("Winter sale|", row(home, 2, R.id.txtOverlay));
        assertEquals(3, items(3).getAdapter().getItemCount());
        assertEquals("Ravi|Good prices.|", row(items(4), 1, R.id.txtName, R.id.txtComment));
        assertEquals("Apples|", row(items(5), 0, R.id.txtName));
        // The image loads by its own request after binding, so the second settle waits for it and
        // for the 200 ms idle in Stub.await before the drawable is checked.
        ImageView image = items(3).getLayoutManager().findViewByPosition(0).findViewById(R.id.imgItem);
        Stub.settle();
        assertNotNull(image.getDrawable());

        resumeAgain();
        // Decodes the body of the newest home request as UTF-8.
        assertTrue(Stub.body(Stub.last(HOME)).contains("\"store_address_id\":\"5\""));

        // After the host's logout the fragment no longer sends the customer.
        host.get().getSharedPreferences(SessionManager.getSessionName(), Context.MODE_PRIVATE).edit().putBoolean("isLoggedIn", false).commit();
        resumeAgain();
        assertTrue(Stub.body(Stub.last(HOME)).contains("\"customer_id\":\"0\""));
    }

    @Test
    public void aTapOnACategoryStartsTheHostsProductList() {
        open();
        // Stub.tap dispatches a down and an up event at the centre of the second strip row.
        Stub.tap(list(R.id.navigation_recycler_view), 1);
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("12", intent.getStringExtra("catId"));
        assertEquals("Dairy", intent.getStringExtra("catName"));
        assertEquals(R.anim.slide_from_right, shadowOf(host.get()).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_to_left, shadowOf(host.get()).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void productCardsShowTheLabelByPriorityThePricesAndTheRating() {
        open();
        RecyclerView products = items(5);
        // Column order of every expected row string below; each entry maps to one '|'-ended field.
        int[] card = {R.id.txtLabel, R.id.txtNetPrice, R.id.txtPrice, R.id.txtDiscount, R.id.txtRating, R.id.txtVariant};
        // The first card has a discount, so its old price 200 and the percent are shown beside the
        // net price 150.
        assertEquals("Organic|150|200|25.00% off|4.5 ★ (12 reviews)|Pack: 1 kg|", row(products, 0, card));
        // No reviews and a null rating count as 0; no discount hides the old price and the percent.
        assertEquals("New|60|||0 ★ (0 reviews)|Pack: 1 kg|", row(products, 1, card));
        assertEquals("Popular|", row(products, 2, R.id.txtLabel));
        // The fourth card shows "Sold Out" as its label, the third "Popular".
        assertEquals("Sold Out|", row(products, 3, R.id.txtLabel));
        View card0 = products.getLayoutManager().findViewByPosition(0);
        assertEquals(View.VISIBLE, card0.findViewById(R.id.txtPrice).getVisibility());
        assertEquals(View.GONE, products.getLayoutManager().findViewByPosition(1).findViewById(R.id.txtPrice).getVisibility());
        // The visible old price is drawn struck through.
        assertTrue((((TextView) card0.findViewById(R.id.txtPrice)).getPaintFlags() & android.graphics.Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        // A free product with a discount shows no percent.
        Stub.answer(Stub.last(HOME), "{\"response\":{\"success\":true,\"data\":{\"top_navigations\":[],\"home_elements\":[{"
                + "\"file_name\":\"featured_products\",\"item_config\":{\"image_ratio\":\"1\",\"heading_text\":\"\",\"elements_in_row\":2,"
                + "\"style_type\":\"grid_rows\"},\"items\":[{\"id\":\"1\",\"product_name\":\"Gift\",\"medium_image_url\":\"\","
                + "\"product_price\":\"0\",\"discount_price\":\"10\",\"net_price\":\"0\",\"variant_count_text\":\"\",\"is_out_of_stock\":\"0\","
                + "\"is_popular\":\"0\",\"is_new\":\"0\",\"is_custom_field_enabled\":\"0\",\"custom_tag\":\"\",\"product_varient_id\":\"1\","
                + "\"is_gift_card\":true,\"option_name\":\"Value\",\"option_value\":[{\"id\":\"1\",\"name\":\"Any\",\"product_price\":\"0\","
                + "\"discount_price\":\"10\",\"net_price\":\"0\",\"show_as_main\":\"1\"}]}]}]}}}");
        // Name and an empty discount field: no percent is shown for the free product.
        assertEquals("Gift||", row(items(0), 0, R.id.txtName, R.id.txtDiscount));
    }

    @Test
    public void theAddressIsNotStoredWhileLoggedOut() throws Exception {
        // Without Stub.logIn, the session stays logged out.
        open();
        resumeAgain();
        // The address field is sent, but empty.
        assertTrue(Stub.body(Stub.last(HOME)).contains("\"store_address_id\":\"\""));
    }

    @Test
    public void theStripHidesWhenEmptyAndAnAnswerThatIsNotJsonWarns() {
        open();
        // An unsuccessful answer hides the strip's bar and leaves the home list with no elements.
        Stub.answer(Stub.last(HOME), "{\"response\":{\"success\":false}}");
        assertEquals(View.GONE, view.findViewById(R.id.mainAppBarLayout).getVisibility());
        assertEquals(0, list(R.id.parent_recycler_view).getAdapter().getItemCount());
        // A body that is not JSON ends in a toast whose text begins "Json error: ".
        Stub.answer(Stub.last(HOME), "<html>busy</html>");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Json error: "));
    }

    @Test
    public void anElementThatFailsToParseWarnsAndEmptiesBothLists() {
        open();
        // getChildCount counts laid-out rows; the tall layout in list() fits all six elements and
        // three strip entries.
        assertEquals(6, list(R.id.parent_recycler_view).getChildCount());
        assertEquals(3, list(R.id.navigation_recycler_view).getChildCount());
        // A gallery element whose item_config holds only an empty image ratio fails to parse.
        Stub.answer(Stub.last(HOME), "{\"response\":{\"success\":true,\"data\":{\"top_navigations\":[],"
                + "\"home_elements\":[{\"file_name\":\"gallery\",\"item_config\":{\"image_ratio\":\"\"}}]}}}");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Json error: "));
        assertEquals(0, list(R.id.parent_recycler_view).getChildCount());
        // After the failure both lists are emptied, not left showing the earlier answer.
        assertEquals(0, list(R.id.navigation_recycler_view).getChildCount());
    }
}
