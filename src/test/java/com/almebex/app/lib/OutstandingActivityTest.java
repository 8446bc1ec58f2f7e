/*
 * Robolectric tests for OutstandingActivity against the stub server: a customer is logged in, the
 * activity is built and set up, and Stub.settle waits until its vendor and bill requests finish.
 * Vendor rows, bill rows, the heading, the download intent, up and back navigation, the date
 * picker and error answers are then checked. The static text and row helpers are shared with
 * NewHomeFragmentTest, which imports row.
 */
package com.almebex.app.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.almebex.app.lib.activity.OutstandingActivity;
import com.almebex.app.lib.adapter.VendorAdapter;
import com.almebex.app.lib.helper.SessionManager;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OutstandingActivityTest {

    /**
     * Replaced on every open(), so a test that opens twice checks only the newest screen.
     */
    private OutstandingActivity activity;

    @Before
    public void setUp() throws Exception {
        Stub.start();
    }

    /**
     * The login must happen before the activity is built, because the customer id decides which
     * requests it sends.
     */
    private void open(String customerId) {
        Stub.logIn(customerId);
        activity = Robolectric.buildActivity(OutstandingActivity.class).setup().get();
        Stub.settle();
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    /**
     * Lays the list out 1080 wide and 100000 high on each call so every row is bound; a position
     * that still has no view fails with a null pointer.
     */
    static String text(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    /**
     * Appends each text followed by '|', e.g. company and ledger ids give "Northwind Traders|Acme
     * Retail|", and an empty text adds just "|".
     */
    static String row(RecyclerView list, int position, int... ids) {
        StringBuilder row = new StringBuilder();
        for (int id : ids) {
            row.append(text(list, position, id)).append('|');
        }
        return row.toString();
    }

    /**
     * Five columns of one bill row: date, due date, voucher number, bill amount and pending
     * amount.
     */
    private String bill(int position) {
        return row(list(R.id.voucherRecyclerView), position, R.id.txtDate, R.id.txtDueDate, R.id.txtVchNo,
                R.id.txtBillAmount, R.id.txtPendingAmount);
    }

    @Test
    public void opensWithTheCustomersVendorsAndSelectsTheFirst() {
        open("101");
        ActionBar bar = activity.getSupportActionBar();
        assertEquals("Outstanding", bar.getTitle());
        // The up arrow is enabled in the action bar.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        RecyclerView vendors = list(R.id.recycler_view_vendors);
        // Contoso Supplies has no ledger for this customer and is left out.
        assertEquals(2, vendors.getAdapter().getItemCount());
        assertEquals("Northwind Traders|Acme Retail|", row(vendors, 0, R.id.txtCompanyName, R.id.txtLedgerName));
        assertEquals("Fabrikam Foods|Acme Retail Foods|", row(vendors, 1, R.id.txtCompanyName, R.id.txtLedgerName));
        // The heading shows the ledger name of the first vendor, which is selected on open.
        assertEquals("Acme Retail", ((TextView) activity.findViewById(R.id.txtHeading)).getText().toString());
    }

    @Test
    public void showsTheBillsWithTheirTotals() throws Exception {
        open("101");
        // The bill request carries the session's auth token in its authtoken header.
        assertEquals(SessionManager.getAuthToken(), Stub.last("/exchange/ledgeros.php").getHeaders().get("authtoken"));
        // The paid bill INV-170 is not outstanding.
        assertEquals(4, list(R.id.voucherRecyclerView).getAdapter().getItemCount());
        assertEquals("10-Sep-2025|10-Oct-2025|INV-101|1200.50|1200.50|", bill(0));
        // INV-210 has 200 of its 450.25 pending, which is why the pending total in the next row is
        // below the bill total.
        assertEquals("01-Dec-2026|15-Jan-2027|INV-210|450.25|200|", bill(2));
        // The totals row leaves date, due date and number empty and shows the sums, 1950.75 billed
        // and 1700.50 pending.
        assertEquals("|||1950.75|1700.50|", bill(3));
    }

    @Test
    public void downloadOpensThePdfOfTheSelectedVendor() {
        open("101");
        View download = activity.findViewById(R.id.btnDownload);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The PDF address combines the customer id 101 with the selected vendor's branch code
        // BR01.
        assertEquals("https://www.store.example/pdf/outstanding/101/BR01.pdf", intent.getDataString());
    }

    @Test
    public void aTapSelectsAnotherVendorAloneAndReloadsItsBills() {
        open("101");
        // Tapping the second vendor queues a new bill request, which the following settle waits
        // for.
        Stub.tap(list(R.id.recycler_view_vendors), 1);
        Stub.settle();
        assertEquals("Acme Retail Foods", ((TextView) activity.findViewById(R.id.txtHeading)).getText().toString());
        assertEquals(2, list(R.id.voucherRecyclerView).getAdapter().getItemCount());
        assertEquals("20-Aug-2026|19-Sep-2026|F-77|999.99|499.99|", bill(0));
        // With one bill, the totals row equals that bill's amounts.
        assertEquals("|||999.99|499.99|", bill(1));
        activity.findViewById(R.id.btnDownload).performClick();
        assertEquals("https://www.store.example/pdf/outstanding/101/BR03.pdf",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Only the tapped vendor is drawn as selected.
        RecyclerView vendors = list(R.id.recycler_view_vendors);
        // Laid out 1000 high, enough for both vendor rows to be bound before their backgrounds are
        // read.
        vendors.measure(0, 0);
        vendors.layout(0, 0, 1080, 1000);
        assertTrue(colour(vendors, 0) != colour(vendors, 1));
        // The tapped row uses the selected-card colour and the first no longer matches it.
        assertEquals(activity.getColor(R.color.colorCardSelected), colour(vendors, 1));
    }

    /**
     * Casts the row's background to ColorDrawable; a row with any other background fails with a
     * ClassCastException.
     */
    private static int colour(RecyclerView list, int position) {
        return ((android.graphics.drawable.ColorDrawable) list.getLayoutManager().findViewByPosition(position).getBackground()).getColor();
    }

    @Test
    public void upAndBackCloseTheScreenWithTheSlide() {
        open("101");
        // The up button finishes the screen with the slide-from-left enter and slide-to-right exit
        // animations.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.slide_from_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_to_right, shadowOf(activity).getPendingTransitionExitAnimationResourceId());

        // A fresh activity, so the back press is checked on a screen that has not been finished
        // yet.
        open("101");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.slide_from_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void theDatePickerWritesThePickedDateIntoTheInput() {
        open("101");
        EditText input = new EditText(activity);
        activity.showDatePickerDialog(input);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so 2 is March and the input reads "05-03-2026", day and month
        // padded to two digits.
        dialog.updateDate(2026, 2, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stub.settle();
        assertEquals("05-03-2026", input.getText().toString());
    }

    @Test
    public void aCustomerWithoutLedgersGetsAnEmptyGridAndNoBillRequests() {
        // Customer 103 has no ledgers, so the grid is empty and the heading blank.
        open("103");
        assertEquals(0, list(R.id.recycler_view_vendors).getAdapter().getItemCount());
        assertEquals("", ((TextView) activity.findViewById(R.id.txtHeading)).getText().toString());
        // Only one request is sent in all, so no bill request follows an empty vendor list.
        assertEquals(1, Stub.sent.size());
        assertEquals(View.GONE, activity.findViewById(R.id.btnDownload).getVisibility());
    }

    @Test
    public void anAnswerThatIsNotJsonWarnsAndAServerErrorChangesNothing() {
        open("101");
        // A 500 server error leaves the four bill rows in place and the progress dialog closed.
        Stub.answer(Stub.last("/exchange/ledgeros.php"), new ServerError(
                new NetworkResponse(500, "down".getBytes(), false, 0, Collections.emptyList())));
        assertEquals(4, list(R.id.voucherRecyclerView).getAdapter().getItemCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A body that is not JSON warns with a toast and clears the bills, while the vendor list
        // keeps its adapter.
        Stub.answer(Stub.last("/exchange/ledgeros.php"), "<html>busy</html>");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Json error: "));
        assertEquals(0, list(R.id.voucherRecyclerView).getAdapter().getItemCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(list(R.id.recycler_view_vendors).getAdapter() instanceof VendorAdapter);

        // A bill without a date warns as well, and does not crash the screen.
        ShadowToast.reset();
        // A bill with an empty billDate cannot be handled as a date and ends in the same JSON
        // warning, with the dialog closed.
        Stub.answer(Stub.last("/exchange/ledgeros.php"), "{\"ledgersOs\":[{\"billDate\":\"\",\"dueDate\":\"2026-01-01\","
                + "\"billNo\":\"X-1\",\"billAmount\":\"10\",\"pendingAmount\":\"10\",\"overDueDays\":\"0\"}]}");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Json error: "));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
