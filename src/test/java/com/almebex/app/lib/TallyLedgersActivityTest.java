package com.almebex.app.lib;

import static com.almebex.app.lib.OutstandingActivityTest.row;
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

import androidx.recyclerview.widget.RecyclerView;

import com.almebex.app.lib.activity.TallyLedgersActivity;
import com.almebex.app.lib.helper.SessionManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TallyLedgersActivityTest {

    private static final String VOUCHERS = "/exchange/ledgervoucher.php";
    private static final String ROW = "{\"voucherDate\":\"2026-05-01\",\"particular\":\"Sales\",\"ledgerName\":\"\",\"url\":\"\","
            + "\"narration1\":\"\",\"voucherType\":\"Sales\",\"voucherNo\":\"S-1\",\"DebitAmount\":\"%D\",\"CreditAmount\":\"%C\"}";
    private TallyLedgersActivity activity;

    @Before
    public void setUp() throws Exception {
        Stub.start();
    }

    private void open(String customerId) {
        Stub.logIn(customerId);
        activity = Robolectric.buildActivity(TallyLedgersActivity.class).setup().get();
        Stub.settle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void submit(String from, String to) {
        ((EditText) activity.findViewById(R.id.input_from_date)).setText(from);
        ((EditText) activity.findViewById(R.id.input_to_date)).setText(to);
        activity.findViewById(R.id.btnDateSubmit).performClick();
        Stub.settle();
    }

    private RecyclerView vouchers() {
        return activity.findViewById(R.id.voucherRecyclerView);
    }

    private String voucher(int position) {
        return row(vouchers(), position, R.id.txtDate, R.id.txtParticular, R.id.txtVchType, R.id.txtDebit, R.id.txtCredit);
    }

    private String download() {
        View button = activity.findViewById(R.id.btnDownload);
        if (button.getVisibility() != View.VISIBLE) {
            return "hidden";
        }
        button.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void opensOnTheLastYearWithTheCustomersVendors() throws Exception {
        open("101");
        assertEquals("Tally Ledgers", activity.getSupportActionBar().getTitle());
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        SimpleDateFormat display = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        String from = display.format(yearAgo.getTime());
        String to = display.format(Calendar.getInstance().getTime());
        assertEquals(from + " to " + to, text(R.id.txtDate));
        assertEquals(from, text(R.id.input_from_date));
        assertEquals(to, text(R.id.input_to_date));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recycler_view_vendors)).getAdapter().getItemCount());
        assertEquals("Acme Retail", text(R.id.txtHeading));
        SimpleDateFormat push = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        assertTrue(Stub.body(Stub.last(VOUCHERS)).contains("\"fromDate\":\"" + push.format(yearAgo.getTime()) + "\""));
    }

    @Test
    public void showsTheVouchersOfTheRangeWithTheBalanceRows() throws Exception {
        open("101");
        submit("01-01-2026", "30-06-2026");
        assertEquals(SessionManager.getAuthToken(), Stub.last(VOUCHERS).getHeaders().get("authtoken"));
        assertEquals(7, vouchers().getAdapter().getItemCount());
        assertEquals("01-Jan-2026|Opening Balance||1700.50|0.00|", voucher(0));
        assertEquals("20-Jan-2026|Bank|Receipt R-031||500.00|", voucher(1));
        assertEquals("01-Jun-2026|Sales|Sales S-120|800.00||", voucher(3));
        assertEquals("|||2800.50|500.00|", voucher(4));
        assertEquals("30-Jun-2026|Closing Balance||0.00|2300.50|", voucher(5));
        assertEquals("|||2800.50|2800.50|", voucher(6));
    }

    @Test
    public void downloadOpensTheLedgerPdfOfTheVendorAndRange() {
        open("101");
        submit("01-01-2026", "30-06-2026");
        assertEquals("https://www.shop.example/pdf/ledger/101/BR01/20260101-20260630.pdf", download());
    }

    @Test
    @Config(qualifiers = "ar-rEG")
    public void datesAreSentWithLatinDigitsInALocaleWithOtherDigits() throws Exception {
        open("101");
        submit("01-01-2026", "30-06-2026");
        assertTrue(Stub.body(Stub.last(VOUCHERS)).contains("\"fromDate\":\"20260101\",\"toDate\":\"20260630\""));
        assertEquals(7, vouchers().getAdapter().getItemCount());
        assertEquals("https://www.shop.example/pdf/ledger/101/BR01/20260101-20260630.pdf", download());
    }

    @Test
    public void theDateInputsOpenThePickerAndSubmitReadsBothFormats() throws Exception {
        open("101");
        activity.findViewById(R.id.input_from_date).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(2026, 2, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stub.settle();
        assertEquals("05-03-2026", text(R.id.input_from_date));

        ((EditText) activity.findViewById(R.id.input_to_date)).setText("30-Jun-2026");
        activity.findViewById(R.id.btnDateSubmit).performClick();
        Stub.settle();
        assertEquals("05-Mar-2026 to 30-Jun-2026", text(R.id.txtDate));
        String body = Stub.body(Stub.last(VOUCHERS));
        assertTrue(body, body.contains("\"fromDate\":\"20260305\"") && body.contains("\"toDate\":\"20260630\""));
        assertEquals(6, vouchers().getAdapter().getItemCount());
    }

    @Test
    public void anInputThatIsNoDateLeavesTheRangeOpenAndHidesTheDownload() throws Exception {
        open("101");
        submit("2026/01/01", "30-06-2026");
        assertEquals("null to 30-Jun-2026", text(R.id.txtDate));
        assertFalse(Stub.body(Stub.last(VOUCHERS)).contains("fromDate"));
        // The services refuse the missing date: no vouchers, and success false for the PDF.
        assertEquals(0, vouchers().getAdapter().getItemCount());
        assertEquals("hidden", download());
    }

    @Test
    public void aTapOnAnotherVendorReloadsItsVouchersAndBackCloses() throws Exception {
        open("101");
        Stub.tap(activity.findViewById(R.id.recycler_view_vendors), 1);
        Stub.settle();
        assertEquals("Acme Retail Foods", text(R.id.txtHeading));
        assertTrue(Stub.body(Stub.last(VOUCHERS)).contains("\"branchName\":\"BR03\""));
        assertTrue(download().contains("/101/BR03/"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.slide_to_right, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void balanceRowsFollowTheNumberOfRows() {
        // Two rows (opening and closing): no balance row between them.
        open("102");
        assertEquals(3, vouchers().getAdapter().getItemCount());
        assertEquals("Closing Balance|0.00|250.00|", row(vouchers(), 1, R.id.txtParticular, R.id.txtDebit, R.id.txtCredit));
        assertEquals("250.00|250.00|", row(vouchers(), 2, R.id.txtDebit, R.id.txtCredit));

        // One row: its debit moves to credit and the final row holds no balance.
        Stub.answer(Stub.last(VOUCHERS), "{\"ledgerdata\":[{\"voucherDate\":\"2026-05-01\",\"particular\":\"Sales\","
                + "\"ledgerName\":\"Beta Stores\",\"url\":\"\",\"narration1\":\"\",\"voucherType\":\"Sales\","
                + "\"voucherNo\":\"S-1\",\"DebitAmount\":\"75.00\",\"CreditAmount\":\"\"}]}");
        assertEquals(2, vouchers().getAdapter().getItemCount());
        assertEquals("01-May-2026|Sales|Sales S-1|0.00|75.00|", voucher(0));
        assertEquals("0.00|0.00|", row(vouchers(), 1, R.id.txtDebit, R.id.txtCredit));

        // Two rows, the last without a credit: it counts as zero in the balances.
        Stub.answer(Stub.last(VOUCHERS), "{\"ledgerdata\":[" + ROW.replace("%D", "100.00").replace("%C", "0.00") + ","
                + ROW.replace("%D", "40.00").replace("%C", "") + "]}");
        assertEquals(3, vouchers().getAdapter().getItemCount());
        assertEquals("100.00|100.00|", row(vouchers(), 2, R.id.txtDebit, R.id.txtCredit));
    }

    @Test
    public void anEmptyPdfUrlHidesTheDownloadAndAnAnswerThatIsNotJsonWarns() {
        open("101");
        Stub.answer(Stub.last("/myaccounts/rest_get_customer_ledger_pdf.json"),
                "{\"response\":{\"success\":true,\"data\":{\"pdf_url\":\"\"}}}");
        assertEquals("hidden", download());
        Stub.answer(Stub.last(VOUCHERS), "Service unavailable");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Json error: "));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
