/*
 * Shows a grid of vendors and, for the selected vendor's ledger, a voucher table over a date
 * range, along with a link to a PDF of the same ledger. onCreate wires the views and calls
 * updateCurrentDate, which sets the range to one year back from today and fetches vendors. The
 * vendor response selects the first vendor with a ledger name and calls
 * reloadDataAndUpdateInformation, which refreshes the heading and date inputs and, once a branch
 * and ledger are set, posts the PDF-link and voucher requests. Tapping a vendor or the date submit
 * button changes the shared branch, ledger or date fields and then goes through that same method.
 * Each date is kept as three strings: one for display, one for the voucher server and one for the
 * PDF server.
 */
package com.almebex.app.lib.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.almebex.app.lib.R;
import com.almebex.app.lib.adapter.VendorAdapter;
import com.almebex.app.lib.adapter.VoucherAdapter;
import com.almebex.app.lib.app.AppController;
import com.almebex.app.lib.helper.GridSpacingItemDecoration;
import com.almebex.app.lib.helper.ProgressDialog;
import com.almebex.app.lib.helper.RecyclerTouchListener;
import com.almebex.app.lib.helper.SQLiteHandler;
import com.almebex.app.lib.helper.SessionManager;
import com.almebex.app.lib.helper.ToastManager;
import com.almebex.app.lib.model.Vendor;
import com.almebex.app.lib.model.Voucher;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the selected vendor and the date range in fields that the click handlers write and that
 * the request bodies and response handlers read.
 */
public class TallyLedgersActivity extends AppCompatActivity {

    private static final String TAG = TallyLedgersActivity.class.getSimpleName();

    private TextView txtHeading;
    private TextView txtDate;

    private EditText input_from_date;
    private EditText input_to_date;

    private AppCompatButton btnDateSubmit;
    private AppCompatButton btnDownload;

    /**
     * Stays "0" unless a logged-in session supplies a value in onCreate; it is sent as customer_id
     * in the vendor and PDF requests.
     */
    private String customerId = "0";

    private VendorAdapter vendorAdapter;
    private RecyclerView vendorRecyclerView;

    /**
     * Holds only vendors with a non-empty ledger name. Each vendor response refills it, and the
     * grid's click handler reads it by position.
     */
    private ArrayList<Vendor> vendorList = new ArrayList<>();

    /**
     * Branch code of the selected vendor. While this or ledgerName is empty,
     * reloadDataAndUpdateInformation sends no PDF or voucher request.
     */
    private String branchName = "";
    /**
     * Ledger name of the selected vendor, shown as the heading and sent as partyLedgerName.
     */
    private String ledgerName = "";

    /**
     * Range start as yyyyMMdd, sent to the voucher server and parsed back when a voucher row has
     * no date.
     */
    private String fromDate = "";
    /**
     * Range end in the same yyyyMMdd form as fromDate.
     */
    private String toDate = "";

    /**
     * Range start as dd/MM/yyyy, the form the PDF request sends.
     */
    private String downloadFromDate = "";
    private String downloadToDate = "";

    /**
     * Range start as dd-MMM-yyyy, shown in txtDate and written back into input_from_date on every
     * reload.
     */
    private String displayFromDate = "";
    private String displayToDate = "";

    /**
     * Month names in displayFormat follow the device locale. updateEditTextDate parses them with
     * the same format, so the round trip holds on one device. The other formats are the servers'
     * and the date picker's, in Latin digits whatever the locale.
     */
    SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
    SimpleDateFormat pushFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    SimpleDateFormat responseFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Matches the text showDatePickerDialog writes, so a picked date parses on the first attempt
     * in updateEditTextDate.
     */
    SimpleDateFormat editTextFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    SimpleDateFormat downloadFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

    public Context mContext;
    public Toolbar mToolbar;
    private ProgressDialog pDialog;
    private ToastManager toastManager;
    private SessionManager session;
    private SQLiteHandler db;

    private RecyclerView voucherRecyclerView;

    private ArrayList<Voucher> voucherList = new ArrayList<>();
    /**
     * Two decimals for the computed balance rows, so 150 becomes "150.00".
     */
    DecimalFormat decim = new DecimalFormat("0.00");

    /**
     * PDF link from the last successful PDF response. It is emptied before each new PDF request,
     * so the button is hidden and has no link while the next one loads.
     */
    private String downloadURL = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tally_ledgers);

        mContext = this;

        pDialog = new ProgressDialog(mContext);
        toastManager = new ToastManager(mContext);

        session = new SessionManager(mContext, SessionManager.getSessionName());

        // SQLite database handler
        db = new SQLiteHandler(mContext, SessionManager.getDatabaseName());

        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Tally Ledgers");

        // Without a logged-in session, customerId keeps its default "0".
        if (session.isLoggedIn()) {
            customerId = db.getUserDetails().get("customerId");
        }

        txtHeading = findViewById(R.id.txtHeading);
        txtDate = findViewById(R.id.txtDate);

        btnDateSubmit = findViewById(R.id.btnDateSubmit);
        btnDownload = findViewById(R.id.btnDownload);

        input_from_date = findViewById(R.id.input_from_date);
        input_to_date = findViewById(R.id.input_to_date);

        vendorRecyclerView = findViewById(R.id.recycler_view_vendors);
        vendorAdapter = new VendorAdapter(mContext, vendorList);
        vendorRecyclerView.setHasFixedSize(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        vendorRecyclerView.setLayoutManager(gridLayoutManager);
        // Two columns with 10dp of spacing, converted to pixels by dpToPx.
        vendorRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), false));
        vendorRecyclerView.setItemAnimator(new DefaultItemAnimator());
        vendorRecyclerView.setAdapter(vendorAdapter);
        vendorRecyclerView.setNestedScrollingEnabled(false);

        voucherRecyclerView = findViewById(R.id.voucherRecyclerView);
        // No adapter is set here; each voucher response installs a fresh VoucherAdapter.
        voucherRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        voucherRecyclerView.setLayoutManager(layoutManager);
        voucherRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        voucherRecyclerView.setItemAnimator(new DefaultItemAnimator());
        voucherRecyclerView.setNestedScrollingEnabled(false);

        // A tap clears every vendor's selected flag before marking the tapped one, so one vendor
        // is highlighted at a time. It then copies that vendor's branch and ledger and reloads
        // with the current dates.
        vendorRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(mContext, vendorRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                Vendor vendor = vendorList.get(position);
                for (int i = 0; i < vendorList.size(); i++) {
                    vendorList.get(i).setSelected(false);
                }
                vendor.setSelected(true);
                branchName = vendor.getBranchNameCode();
                ledgerName = vendor.getLedgerName();
                reloadDataAndUpdateInformation();
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // Applies whatever the two date inputs hold; picking a date on its own changes only the
        // text.
        btnDateSubmit.setOnClickListener(v -> updateEditTextDate());

        // The button becomes visible only after a PDF response with a non-empty pdf_url, so
        // downloadURL is set whenever it can be tapped.
        btnDownload.setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadURL))));

        // Starts the chain: default dates, then vendors, then vouchers and the PDF link for the
        // first qualifying vendor.
        updateCurrentDate();
    }

    /**
     * Builds all six strings in locals and assigns the fields together afterwards. A failure part
     * way therefore leaves the later strings empty instead of keeping older values. fromDate ends
     * up as the same calendar day one year before toDate.
     */
    private void updateCurrentDate() {
        String fromDate = "";
        String toDate = "";
        String displayFromDate = "";
        String displayToDate = "";
        String downloadFromDate = "";
        String downloadToDate = "";

        try {

            displayToDate = displayFormat.format(new Date());
            toDate = pushFormat.format(new Date());

            downloadToDate = downloadFormat.format(new Date());

            // Parsing the yyyyMMdd text back gives today at midnight, because that format carries
            // no time; the Calendar then steps back one year from that point.
            Date initDate = pushFormat.parse(toDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(initDate);
            calendar.add(Calendar.YEAR, -1);

            displayFromDate = displayFormat.format(calendar.getTime());
            fromDate = pushFormat.format(calendar.getTime());

            downloadFromDate = downloadFormat.format(calendar.getTime());

        } catch (Exception e) {
            // Any exception is only logged, and the fields are still overwritten below.
            e.printStackTrace();
        }

        this.fromDate = fromDate;
        this.toDate = toDate;
        this.downloadToDate = downloadToDate;
        this.downloadFromDate = downloadFromDate;
        this.displayFromDate = displayFromDate;
        this.displayToDate = displayToDate;

        // The vendor response, not this method, triggers the reload that uses the new dates.
        getVendorData();
    }

    /**
     * Parses each input in two formats. It tries dd-MM-yyyy first, as written by the date picker,
     * then dd-MMM-yyyy, as written back into the inputs by every reload, so submitting without
     * picking a new date still works. When both attempts fail for an input, that side's three
     * fields become null. Parsing is lenient, so an out-of-range day such as 32 rolls over into
     * the next month.
     */
    private void updateEditTextDate() {
        String downloadFromDate = null;
        String downloadToDate = null;
        String displayFromDate = null;
        String displayToDate = null;
        String fromDate = null;
        String toDate = null;

        try {
            // Text holding a month name, as the display form does, fails here with a
            // ParseException and falls through to the second attempt.
            Date date = editTextFormat.parse(input_from_date.getText().toString());
            displayFromDate = displayFormat.format(date);
            fromDate = pushFormat.format(date);
            downloadFromDate = downloadFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Date date = displayFormat.parse(input_from_date.getText().toString());
                displayFromDate = displayFormat.format(date);
                fromDate = pushFormat.format(date);
                downloadFromDate = downloadFormat.format(date);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        try {
            Date date = editTextFormat.parse(input_to_date.getText().toString());
            displayToDate = displayFormat.format(date);
            toDate = pushFormat.format(date);
            downloadToDate = downloadFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Date date = displayFormat.parse(input_to_date.getText().toString());
                displayToDate = displayFormat.format(date);
                toDate = pushFormat.format(date);
                downloadToDate = downloadFormat.format(date);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        // The fields are replaced together only after both inputs are parsed, so the PDF and
        // voucher requests see one range.
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.downloadToDate = downloadToDate;
        this.downloadFromDate = downloadFromDate;
        this.displayFromDate = displayFromDate;
        this.displayToDate = displayToDate;

        // Reloads even when parsing failed, writing the new display values back into both inputs.
        reloadDataAndUpdateInformation();
    }

    /**
     * The shared refresh point for vendor loads, vendor taps and date submits. It overwrites the
     * inputs with the display form, which is why updateEditTextDate also accepts that form.
     */
    private void reloadDataAndUpdateInformation() {
        txtHeading.setText(ledgerName);
        txtDate.setText(displayFromDate + " to " + displayToDate);

        input_from_date.setText(displayFromDate);
        input_to_date.setText(displayToDate);

        // Redraws the grid so that selection flags set by the caller show.
        vendorAdapter.notifyDataSetChanged();

        // Nothing is requested until a vendor with a ledger is selected; with no such vendor, the
        // voucher table keeps its last contents.
        if (!branchName.isEmpty() && !ledgerName.isEmpty()) {
            // Both requests go out together and may finish in either order; they write separate
            // state.
            getDownloadURL();
            getVoucherList();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the back handling so that this screen slides out to the right.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that ViewPump's inflation hooks apply to this screen's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Asks the store server for a PDF of the selected ledger between downloadFromDate and
     * downloadToDate. The button stays hidden unless the response has success true and a non-empty
     * pdf_url; a missing key raises JSONException and shows the warning.
     */
    private void getDownloadURL() {

        String urlJsonObj = "https://www.shop.example/myaccounts/rest_get_customer_ledger_pdf.json";

        // Cleared and hidden first, so a failed or unsuccessful response leaves no download
        // option.
        downloadURL = "";
        btnDownload.setVisibility(View.GONE);

        final StringRequest strReq = new StringRequest(Request.Method.POST, urlJsonObj,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        Log.d(TAG, response);

                        try {
                            JSONObject mainObject = new JSONObject(response);
                            JSONObject mResponseObj = mainObject.getJSONObject("response");
                            // When success is false, downloadURL stays empty and the button stays
                            // hidden.
                            boolean success = mResponseObj.getBoolean("success");

                            if (success) {
                                JSONObject mDataObj = mResponseObj.getJSONObject("data");

                                downloadURL = mDataObj.getString("pdf_url");
                                if (downloadURL.isEmpty()) {
                                    btnDownload.setVisibility(View.GONE);
                                } else {
                                    btnDownload.setVisibility(View.VISIBLE);
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            toastManager.showWarningMessage("Json error: " + e.getMessage());
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are only logged; the button stays hidden from the earlier step.
                        Log.e(TAG, "Instructions Error: " + error.getMessage());
                        NetworkResponse response = error.networkResponse;
                        if (error instanceof ServerError && response != null) {
                            try {
                                // Decodes the error body with the charset named in the response
                                // headers, falling back to UTF-8.
                                String res = new String(response.data,
                                        HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                                Log.d(TAG, "onErrorResponse: " + res);
                            } catch (UnsupportedEncodingException | IllegalArgumentException e1) {
                                e1.printStackTrace();
                            }
                        } else if (error instanceof NetworkError) {
                        }
                    }
                }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                // The store endpoints take the token as a Bearer Authorization header, while the
                // voucher endpoint uses an authtoken header.
                headers.put("Authorization", "Bearer " + SessionManager.getAuthToken());
                headers.put("Accept-Charset", "utf-8");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                JSONObject requestObj = new JSONObject();
                try {
                    requestObj.put("store_id", SessionManager.getStoreId());
                    requestObj.put("customer_id", customerId);
                    requestObj.put("from_date", downloadFromDate);
                    requestObj.put("to_date", downloadToDate);
                    requestObj.put("branch_name", branchName);
                    final String requestBody = requestObj.toString();
                    Log.d(TAG, "https://www.shop.example/myaccounts/rest_get_customer_ledger_pdf.json");
                    Log.d(TAG, requestBody);
                    return requestBody.getBytes("utf-8");
                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

        };

        // A 30-second timeout with Volley's default retry count and backoff. The voucher request
        // sets no policy and so keeps Volley's default.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // disable cache
        strReq.setShouldCache(false);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_login");

    }

    /**
     * Loads the store's vendors and selects the first one whose ledger_name is non-empty, copying
     * its branch and ledger into the shared fields. Vendors with an empty ledger name are left out
     * of the grid entirely. For entries with ledger names "", "A" and "B", the grid shows the last
     * two and selects "A".
     */
    private void getVendorData() {

        String urlJsonObj = "https://www.shop.example/stores/rest_get_vendors.json";

        final StringRequest strReq = new StringRequest(Request.Method.POST, urlJsonObj,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        Log.d(TAG, response);

                        // Cleared before parsing. A success of false leaves the grid empty, and a
                        // JSONException part way keeps the vendors added before it.
                        vendorList.clear();

                        try {
                            JSONObject mainObject = new JSONObject(response);
                            JSONObject mResponseObj = mainObject.getJSONObject("response");
                            boolean success = mResponseObj.getBoolean("success");

                            if (success) {
                                JSONObject mDataObj = mResponseObj.getJSONObject("data");
                                JSONArray mDataArray = mDataObj.getJSONArray("store_vendors");

                                if (mDataArray.length() > 0) {
                                    // Ensures that only the first qualifying vendor becomes
                                    // selected.
                                    boolean firstItemLoaded = false;
                                    for (int i = 0; i < mDataArray.length(); i++) {
                                        JSONObject vendorObj = mDataArray.getJSONObject(i);
                                        Vendor vendor = new Vendor();
                                        vendor.setId(vendorObj.getString("id"));
                                        vendor.setBranchNameCode(vendorObj.getString("branch_name_code"));
                                        vendor.setCompanyName(vendorObj.getString("company_name"));
                                        vendor.setLedgerName(vendorObj.getString("ledger_name"));
                                        vendor.setSelected(false);
                                        if (!vendorObj.getString("ledger_name").isEmpty()) {
                                            if (!firstItemLoaded) {
                                                vendor.setSelected(true);
                                                branchName = vendor.getBranchNameCode();
                                                ledgerName = vendor.getLedgerName();
                                                firstItemLoaded = true;
                                            }
                                            vendorList.add(vendor);
                                        }
                                    }
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            toastManager.showWarningMessage("Json error: " + e.getMessage());
                        }

                        // Runs after the parse whether or not JSONException was thrown. If no
                        // vendor qualified, branchName and ledgerName keep their earlier values.
                        reloadDataAndUpdateInformation();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed vendor request is only logged, so no reload or voucher request
                        // follows it.
                        Log.e(TAG, "Instructions Error: " + error.getMessage());
                        NetworkResponse response = error.networkResponse;
                        if (error instanceof ServerError && response != null) {
                            try {
                                String res = new String(response.data,
                                        HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                                Log.d(TAG, "onErrorResponse: " + res);
                            } catch (UnsupportedEncodingException | IllegalArgumentException e1) {
                                e1.printStackTrace();
                            }
                        } else if (error instanceof NetworkError) {
                        }
                    }
                }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Authorization", "Bearer " + SessionManager.getAuthToken());
                headers.put("Accept-Charset", "utf-8");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                JSONObject requestObj = new JSONObject();
                try {
                    // Describes the current cart and account context from the session; no date or
                    // ledger field goes into this request.
                    requestObj.put("session_id", session.getCartSessionId());
                    requestObj.put("customer_id", customerId);
                    requestObj.put("store_address_id", session.getAddressID());
                    requestObj.put("currency_id", session.getCurrencyId());
                    requestObj.put("order_id", session.getCartOrderId());
                    requestObj.put("account_manager_id", session.getManagerId());
                    requestObj.put("language_id", session.getLanguageId());
                    final String requestBody = requestObj.toString();
                    Log.d(TAG, "https://www.shop.example/stores/rest_get_vendors.json");
                    Log.d(TAG, requestBody);
                    return requestBody.getBytes("utf-8");
                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // disable cache
        strReq.setShouldCache(false);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_login");

    }

    /**
     * Converts density-independent pixels using the display's density and rounds the result; at
     * density 2.0, 10dp gives 20 pixels.
     */
    private int dpToPx(int dp) {
        Resources r = mContext.getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow takes the same path as the back key, including the slide
        // animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a picker set to today, not to the field's current date, and writes the chosen date
     * into the tapped field as dd-MM-yyyy, the form editTextFormat reads first. The view must be
     * an EditText, or the cast fails. The range is applied only when the submit button is pressed.
     */
    public void showDatePickerDialog(View v) {
        final EditText editText = (EditText) v;
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(this, (view, pickedYear, monthOfYear, dayOfMonth) -> {
            // The picker's month is zero-based, so one is added.
            String monthValue = String.valueOf(monthOfYear + 1);
            String dayValue = String.valueOf(dayOfMonth);

            // zero-pad day and month to two digits
            String paddedMonth = (monthOfYear + 1) < 10 && !monthValue.startsWith("0") ? "0" + monthValue : monthValue;
            // Worked case: monthOfYear 2 gives "3" and then "03", while day 12 stays "12".
            String paddedDay = dayOfMonth < 10 && !dayValue.startsWith("0") ? "0" + dayValue : dayValue;

            editText.setText(paddedDay + "-" + paddedMonth + "-" + pickedYear);
        }, year, month, day);
        dialog.show();
    }

    /**
     * Show only when hidden and dismiss only when shown, so repeated calls do nothing more.
     */
    private void showDialog() {
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    private void hideDialog() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Fetches the ledger's vouchers between fromDate and toDate from the exchange server and
     * rebuilds the table with balance rows added. The progress dialog covers the whole request;
     * both the response path and the error path hide it.
     */
    private void getVoucherList() {

        showDialog();

        String urlJsonObj = "https://exchange.example/exchange/ledgervoucher.php";

        final StringRequest strReq = new StringRequest(Request.Method.POST, urlJsonObj,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        Log.d(TAG, response);

                        // Cleared before parsing. A response without ledgerdata shows an empty
                        // table, and a parse failure keeps the rows built so far.
                        voucherList.clear();

                        try {
                            JSONObject mainObject = new JSONObject(response);

                            if (mainObject.has("ledgerdata")) {

                                JSONArray mDataArray = mainObject.getJSONArray("ledgerdata");
                                Log.d(TAG, String.valueOf(mDataArray.length()));

                                // The totals include every row, the last one too, which is why the
                                // closing balances below subtract it.
                                double totalDebitAmount = 0.0d;
                                double totalCreditAmount = 0.0d;

                                for (int i = 0; i < mDataArray.length(); i++) {

                                    JSONObject jsonObject = mDataArray.getJSONObject(i);
                                    Voucher voucher = new Voucher();

                                    // A row with an empty voucherDate takes the range start if it
                                    // is the first row and the range end otherwise.
                                    if (jsonObject.getString("voucherDate").isEmpty()) {
                                        if (i == 0) {
                                            voucher.setDate(displayFormat.format(pushFormat.parse(fromDate)));
                                        } else {
                                            voucher.setDate(displayFormat.format(pushFormat.parse(toDate)));
                                        }
                                    } else {
                                        // Server dates arrive as yyyy-MM-dd and are shown in the
                                        // same dd-MMM-yyyy form as the range.
                                        voucher.setDate(displayFormat.format(responseFormat.parse(jsonObject.getString("voucherDate"))));
                                    }

                                    // Falls back to the row's ledgerName when particular is empty.
                                    if (!jsonObject.getString("particular").isEmpty()) {
                                        voucher.setParticular(jsonObject.getString("particular"));
                                    } else {
                                        voucher.setParticular(jsonObject.getString("ledgerName"));
                                    }

                                    voucher.setUrl(jsonObject.getString("url"));
                                    voucher.setNarration(jsonObject.getString("narration1"));
                                    voucher.setVchType(jsonObject.getString("voucherType"));
                                    voucher.setVchNo(jsonObject.getString("voucherNo"));
                                    voucher.setDebit(jsonObject.getString("DebitAmount"));
                                    voucher.setCredit(jsonObject.getString("CreditAmount"));

                                    // Empty amount strings count as zero in the totals, while the
                                    // row itself keeps the empty string.
                                    if (!jsonObject.getString("DebitAmount").isEmpty()) {
                                        totalDebitAmount = totalDebitAmount + Double.parseDouble(jsonObject.getString("DebitAmount"));
                                    }
                                    if (!jsonObject.getString("CreditAmount").isEmpty()) {
                                        totalCreditAmount = totalCreditAmount + Double.parseDouble(jsonObject.getString("CreditAmount"));
                                    }

                                    voucherList.add(voucher);

                                }

                                double closingDebitBalance = 0.0d;
                                double closingCreditBalance = 0.0d;

                                // Closing balances leave out the last row: each column total minus
                                // that row's amount, an empty one counting as zero. With debits
                                // 100, 50, 30 and credits 0, 20, 10, the closing debit is 180 - 30
                                // = 150 and the closing credit is 30 - 10 = 20. With a single row
                                // both stay 0.
                                if (voucherList.size() > 1) {

                                    closingCreditBalance = totalCreditAmount - (voucherList.get(voucherList.size() - 1).getCredit().isEmpty() ? 0.0d : Double.parseDouble(voucherList.get(voucherList.size() - 1).getCredit()));
                                    closingDebitBalance = totalDebitAmount - (voucherList.get(voucherList.size() - 1).getDebit().isEmpty() ? 0.0d : Double.parseDouble(voucherList.get(voucherList.size() - 1).getDebit()));

                                    // This middle row carries the closing debit and credit
                                    // computed above.
                                    Voucher balanceVoucher = new Voucher();
                                    balanceVoucher.setDate("");
                                    balanceVoucher.setParticular("");
                                    balanceVoucher.setNarration("");
                                    balanceVoucher.setVchNo("");
                                    balanceVoucher.setVchType("");
                                    balanceVoucher.setUrl("");
                                    balanceVoucher.setDebit(decim.format(closingDebitBalance));
                                    balanceVoucher.setCredit(decim.format(closingCreditBalance));

                                    // Inserted before the last row only when there are three or
                                    // more rows.
                                    if (voucherList.size() > 2) {
                                        voucherList.add(voucherList.size() - 1, balanceVoucher);
                                    }

                                }

                                // Moves the last row's debit into its credit column and zeroes its
                                // debit, replacing its original credit. It then appends a final
                                // row with closingDebitBalance in both columns. Continuing the
                                // example above, [100/0, 50/20, 150.00/20.00, 30/10] becomes
                                // [100/0, 50/20, 150.00/20.00, 0.00/30, 150.00/150.00]. With a
                                // single row, the appended row is 0.00/0.00.
                                if (voucherList.size() > 0) {
                                    voucherList.get(voucherList.size() - 1).setCredit(voucherList.get(voucherList.size() - 1).getDebit());
                                    voucherList.get(voucherList.size() - 1).setDebit("0.00");

                                    Voucher balanceVoucher = new Voucher();
                                    balanceVoucher.setDate("");
                                    balanceVoucher.setParticular("");
                                    balanceVoucher.setNarration("");
                                    balanceVoucher.setVchNo("");
                                    balanceVoucher.setVchType("");
                                    balanceVoucher.setUrl("");
                                    balanceVoucher.setDebit(decim.format(closingDebitBalance));
                                    balanceVoucher.setCredit(decim.format(closingDebitBalance));

                                    voucherList.add(balanceVoucher);

                                }

                            }

                        } catch (JSONException | ParseException e) {
                            // Date and JSON parse failures share the same Json error warning, and
                            // the rows built so far are still shown.
                            e.printStackTrace();
                            toastManager.showWarningMessage("Json error: " + e.getMessage());
                        }

                        // creating adapter object
                        VoucherAdapter adapter = new VoucherAdapter(mContext, voucherList);

                        // adding adapter to recyclerview
                        voucherRecyclerView.setAdapter(adapter);

                        // Reached after the table is replaced, including after a JSONException or
                        // ParseException.
                        hideDialog();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error, the table keeps its previous adapter and rows.
                        Log.e(TAG, "Instructions Error: " + error.getMessage());
                        hideDialog();
                        NetworkResponse response = error.networkResponse;
                        if (error instanceof ServerError && response != null) {
                            try {
                                String res = new String(response.data,
                                        HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                                Log.d(TAG, "onErrorResponse: " + res);
                            } catch (UnsupportedEncodingException | IllegalArgumentException e1) {
                                e1.printStackTrace();
                            }
                        } else if (error instanceof NetworkError) {
                        }
                    }
                }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                // The raw token, without the Bearer prefix the store endpoints use.
                headers.put("authtoken", SessionManager.getAuthToken());
                headers.put("Accept-Charset", "utf-8");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                JSONObject requestObj = new JSONObject();
                try {
                    requestObj.put("branchName", branchName);
                    requestObj.put("partyLedgerName", ledgerName);
                    requestObj.put("fromDate", fromDate);
                    requestObj.put("toDate", toDate);
                    final String requestBody = requestObj.toString();
                    Log.d(TAG, "https://exchange.example/exchange/ledgervoucher.php");
                    Log.d(TAG, requestBody);
                    return requestBody.getBytes("utf-8");
                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

        };

        // disable cache
        strReq.setShouldCache(false);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_login");

    }

}
