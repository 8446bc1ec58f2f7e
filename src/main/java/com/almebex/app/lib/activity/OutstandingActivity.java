/*
 * Shows a logged-in customer's outstanding bills, grouped by vendor. Startup reads the customer id
 * and fetches the vendor list. The first vendor with a ledger name is preselected. Each selection,
 * whether the default or a later tap, stores branchName and ledgerName and then fires two
 * requests: one for a PDF link that drives the download button, and one for the bill rows that
 * feed the voucher list. The request bodies read these shared fields when Volley builds the
 * request, so they always reflect the vendor selected at that moment.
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
import com.almebex.app.lib.adapter.OutstandingAdapter;
import com.almebex.app.lib.adapter.VendorAdapter;
import com.almebex.app.lib.app.AppController;
import com.almebex.app.lib.helper.GridSpacingItemDecoration;
import com.almebex.app.lib.helper.ProgressDialog;
import com.almebex.app.lib.helper.RecyclerTouchListener;
import com.almebex.app.lib.helper.SQLiteHandler;
import com.almebex.app.lib.helper.SessionManager;
import com.almebex.app.lib.helper.ToastManager;
import com.almebex.app.lib.model.Outstanding;
import com.almebex.app.lib.model.Vendor;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutstandingActivity extends AppCompatActivity {
    private static final String TAG = OutstandingActivity.class.getSimpleName();

    public Toolbar mToolbar;
    public Context mContext;
    private SessionManager session;
    private ToastManager toastManager;
    private ProgressDialog pDialog;
    /**
     * Stays "0" unless the session reports a login, and is sent as customer_id in the vendor and
     * PDF requests.
     */
    private String customerId = "0";
    private TextView txtHeading;
    private AppCompatButton btnDownload;

    private SQLiteHandler db;

    private RecyclerView vendorRecyclerView, voucherRecyclerView;
    private ArrayList<Vendor> vendorList = new ArrayList<>();
    private VendorAdapter vendorAdapter;
    /**
     * Together with ledgerName, identifies the selected vendor. Both stay empty until a vendor
     * with a ledger name is chosen, and no bill or PDF request is sent while either is empty.
     */
    private String branchName = "";
    private String ledgerName = "";

    /**
     * Server dates arrive as yyyy-MM-dd and are shown as day, abbreviated month, year. Because the
     * default locale is used, the month abbreviation follows the device language.
     */
    SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
    SimpleDateFormat responseFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Formats the totals row with two decimals and no grouping, e.g. 1234.5 becomes "1234.50".
     */
    DecimalFormat decim = new DecimalFormat("0.00");

    private ArrayList<Outstanding> outstandingList = new ArrayList<>();
    private OutstandingAdapter outstandingAdapter;
    /**
     * Holds the PDF link for the selected vendor. The download button is visible only while this
     * is non-empty.
     */
    private String downloadURL = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outstanding);

        mContext = this;

        pDialog = new ProgressDialog(mContext);
        toastManager = new ToastManager(mContext);

        // session manager
        session = new SessionManager(mContext, SessionManager.getSessionName());

        // SQLite database handler
        db = new SQLiteHandler(mContext, SessionManager.getDatabaseName());

        // Toolbar
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Outstanding");

        // A logged-out session keeps customerId at its "0" default.
        if(session.isLoggedIn()) {
            // Fetching user details from SQLite
            HashMap<String, String> user = db.getUserDetails();
            customerId = user.get("customerId");
        }

        txtHeading = findViewById(R.id.txtHeading);
        btnDownload = findViewById(R.id.btnDownload);

        vendorRecyclerView = findViewById(R.id.recycler_view_vendors);
        vendorAdapter = new VendorAdapter(mContext, vendorList);

        vendorRecyclerView.setHasFixedSize(false);
        // The vendor grid has two columns. GridSpacingItemDecoration is given the same column
        // count and a 10dp gap converted to pixels.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);

        vendorRecyclerView.setLayoutManager(layoutManager);
        vendorRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), false));
        vendorRecyclerView.setItemAnimator(new DefaultItemAnimator());

        vendorRecyclerView.setAdapter(vendorAdapter);
        vendorRecyclerView.setNestedScrollingEnabled(false);

        voucherRecyclerView = findViewById(R.id.voucherRecyclerView);
        outstandingAdapter = new OutstandingAdapter(mContext, outstandingList);
        voucherRecyclerView.setHasFixedSize(true);

        LinearLayoutManager voucherLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        voucherRecyclerView.setLayoutManager(voucherLayoutManager);
        voucherRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        voucherRecyclerView.setItemAnimator(new DefaultItemAnimator());
        voucherRecyclerView.setAdapter(outstandingAdapter);
        voucherRecyclerView.setNestedScrollingEnabled(false);

        // A tap clears every vendor's selected flag before marking the tapped one, so exactly one
        // card is highlighted. It then records that vendor's branch and ledger and reloads the
        // dependent data.
        vendorRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(mContext, vendorRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                Vendor vendor = vendorList.get(position);

                for(int i = 0 ; i < vendorList.size() ; i++) {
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

        // The button is only made visible after a non-empty pdf_url arrives, so this opens the
        // latest link for the selected vendor in whatever app handles ACTION_VIEW.
        btnDownload.setOnClickListener(view -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadURL)));
        });

        // get vendor list
        getVendorData();
    }

    /**
     * Sets the heading and refreshes the grid so the new selection highlight is drawn. It requests
     * data only when both names are set; with an empty vendor list the heading stays blank and no
     * request is made.
     */
    private void reloadDataAndUpdateInformation() {
        txtHeading.setText(ledgerName);
        vendorAdapter.notifyDataSetChanged();

        if(!branchName.isEmpty() && !ledgerName.isEmpty()) {
            getDownloadURL();
            getVoucherList();
        }
    }

    /**
     * Clears the link and hides the button before the request goes out, so a link belonging to the
     * previously selected vendor cannot be opened while the new one loads.
     */
    private void getDownloadURL() {
        String tag_string_req = "req_login";

        downloadURL = "";
        btnDownload.setVisibility(View.GONE);

        StringRequest strReq = new StringRequest(Request.Method.POST, "https://www.store.example/myaccounts/rest_get_customer_outstanding_pdf.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);

                try {
                    JSONObject jObj = new JSONObject(response);
                    // The expected shape is response.success plus response.data.pdf_url. Any
                    // missing key throws JSONException, which is reported as a warning toast and
                    // leaves the button hidden.
                    JSONObject parentJsonObj = jObj.getJSONObject("response");

                    if (parentJsonObj.getBoolean("success")) {
                        JSONObject data = parentJsonObj.getJSONObject("data");
                        downloadURL = data.getString("pdf_url");

                        // An empty pdf_url in a successful reply keeps the button hidden.
                        if(downloadURL.isEmpty()) {
                            btnDownload.setVisibility(View.GONE);
                        } else {
                            btnDownload.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    toastManager.showWarningMessage("Json error: " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged and the button stays hidden. For a ServerError with a
                // body, the body is decoded using the charset from the response headers, falling
                // back to utf-8.
                Log.e(TAG, "Instructions Error: " + error.getMessage());
                NetworkResponse response = error.networkResponse;

                if (error instanceof ServerError && response != null) {
                    try {
                        String res = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                        Log.d(TAG, "onErrorResponse: " + res);

                    }  catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else if (error instanceof NetworkError) {

                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // This endpoint authenticates with a Bearer token taken from SessionManager.
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Authorization", "Bearer " + SessionManager.getAuthToken());
                headers.put("Accept-Charset", "utf-8");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // The JSON body sends store_id, customer_id and branch_name. If encoding fails,
                // null is returned and the request goes out with no body.
                JSONObject bodyPost = new JSONObject();
                String requestBody = null;
                try {
                    bodyPost.put("store_id", SessionManager.getStoreId());
                    bodyPost.put("customer_id", customerId);
                    bodyPost.put("branch_name", branchName);

                    requestBody = bodyPost.toString();

                    Log.d(TAG, "https://www.store.example/myaccounts/rest_get_customer_outstanding_pdf.json");
                    Log.d(TAG, requestBody);

                    return requestBody.getBytes("utf-8");

                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // Allows 30 seconds per attempt with Volley's default retry count and backoff. Caching is
        // off so every vendor selection reaches the server.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse slide so leaving the screen mirrors the entry animation.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so view inflation in this activity passes through
        // its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void getVendorData() {
        String tag_string_req = "req_login";

        StringRequest strReq = new StringRequest(Request.Method.POST, "https://www.store.example/stores/rest_get_vendors.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);

                // Clearing first means a repeated call does not duplicate vendors. If a JSON error
                // occurs partway, the vendors parsed before it remain in the list.
                vendorList.clear();

                try {
                    JSONObject jObj = new JSONObject(response);
                    JSONObject parentJsonObj = jObj.getJSONObject("response");

                    if (parentJsonObj.getBoolean("success")) {
                        JSONObject dataJSON = parentJsonObj.getJSONObject("data");
                        JSONArray vendorArray = dataJSON.getJSONArray("store_vendors");

                        // Vendors with an empty ledger_name are dropped, and the first remaining
                        // one becomes the default. Example: ledger names "", "A", "B" give a list
                        // of A and B, with A selected and A's branch code stored.
                        if(vendorArray.length() > 0) {
                            boolean isDefaultSet = false;

                            for (int i = 0; i < vendorArray.length(); i++) {
                                JSONObject obj = vendorArray.getJSONObject(i);

                                Vendor vendor = new Vendor();
                                vendor.setId(obj.getString("id"));
                                vendor.setBranchNameCode(obj.getString("branch_name_code"));
                                vendor.setCompanyName(obj.getString("company_name"));
                                vendor.setLedgerName(obj.getString("ledger_name"));
                                vendor.setSelected(false);

                                if(!obj.getString("ledger_name").isEmpty()) {
                                    if(!isDefaultSet) {
                                        isDefaultSet = true;
                                        vendor.setSelected(true);
                                        branchName = vendor.getBranchNameCode();
                                        ledgerName = vendor.getLedgerName();
                                    }

                                    vendorList.add(vendor);
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    toastManager.showWarningMessage("Json error: " + e.getMessage());
                }

                // Runs after success, failure or an empty reply alike. When no default was set,
                // the empty names stop any further requests.
                reloadDataAndUpdateInformation();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Vendor fetch failures are only logged, leaving the grid empty and no vendor
                // selected.
                Log.e(TAG, "Instructions Error: " + error.getMessage());
                NetworkResponse response = error.networkResponse;

                if (error instanceof ServerError && response != null) {
                    try {
                        String res = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                        Log.d(TAG, "onErrorResponse: " + res);

                    }  catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else if (error instanceof NetworkError) {

                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Authorization", "Bearer " + SessionManager.getAuthToken());
                headers.put("Accept-Charset", "utf-8");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // The vendor query is scoped by the session's cart, address, currency, order,
                // language and account manager values, along with the customer id.
                JSONObject bodyPost = new JSONObject();
                String requestBody = null;
                try {
                    bodyPost.put("session_id", session.getCartSessionId());
                    bodyPost.put("customer_id", customerId);
                    bodyPost.put("store_address_id", session.getAddressID());
                    bodyPost.put("currency_id", session.getCurrencyId());
                    bodyPost.put("order_id", session.getCartOrderId());
                    bodyPost.put("language_id", session.getLanguageId());
                    bodyPost.put("account_manager_id", session.getManagerId());

                    requestBody = bodyPost.toString();

                    Log.d(TAG, "https://www.store.example/stores/rest_get_vendors.json");
                    Log.d(TAG, requestBody);

                    return requestBody.getBytes("utf-8");

                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Converts density-independent pixels using the display metrics and rounds to the nearest
     * pixel, e.g. 10dp at density 2.0 gives 20px.
     */
    private int dpToPx(int dp) {
        Resources r = mContext.getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar up arrow goes through onBackPressed so it plays the same slide
            // animation.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Setup DatePicker Dialog
     */
    public void showDatePickerDialog(View v) {
        // The view passed in must be an EditText, otherwise this cast throws ClassCastException.
        // The picker opens on today's date.
        final EditText edittext = (EditText) v;

        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(OutstandingActivity.this,
                (view, year, monthOfYear, dayOfMonth) -> {
                    // DatePickerDialog reports months from zero, so one is added. Day and month
                    // are then padded to two digits, e.g. day 5 with month index 2 is written as
                    // 05-03-year.
                    monthOfYear += 1;
                    String month = String.valueOf(monthOfYear);
                    String day = String.valueOf(dayOfMonth);

                    if(monthOfYear < 10 && !month.startsWith("0")) {
                        month = "0" + month;
                    }
                    if(dayOfMonth < 10 && !day.startsWith("0")) {
                        day = "0" + day;
                    }

                    edittext.setText(day + "-" + month + "-" + year);
                }, mYear, mMonth, mDay);

        datePickerDialog.show();
    }

    /**
     * Both guards make show and hide safe to call repeatedly, since the success and error paths
     * each call hideDialog.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    private void getVoucherList() {
        // The progress dialog covers only the bill request. Both the success and error listeners
        // dismiss it.
        showDialog();

        String tag_string_req = "req_login";

        StringRequest strReq = new StringRequest(Request.Method.POST, "https://ledger.example/exchange/ledgeros.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                // Clearing before parsing replaces the previous vendor's rows instead of appending
                // to them.
                outstandingList.clear();

                try {
                    JSONObject jObj = new JSONObject(response);

                    // A reply without ledgersOs leaves the list empty without any warning.
                    if(jObj.has("ledgersOs")) {
                        JSONArray ledgersOs = jObj.getJSONArray("ledgersOs");
                        double totalBillAmount = 0.00;
                        double totalPendingAmount = 0.00;

                        for(int i = 0 ; i < ledgersOs.length() ; i++) {
                            JSONObject obj = ledgersOs.getJSONObject(i);

                            Outstanding outstanding = new Outstanding();
                            // Both dates are reparsed from yyyy-MM-dd into the display format. A
                            // different format throws ParseException, which ends parsing with the
                            // earlier rows kept and no totals row.
                            outstanding.setDate(displayFormat.format(responseFormat.parse(obj.getString("billDate"))));
                            outstanding.setDueDate(displayFormat.format(responseFormat.parse(obj.getString("dueDate"))));
                            outstanding.setVchNo(obj.getString("billNo"));

                            // Amounts are stored as the raw strings from the server, while the
                            // totals below parse them as doubles.
                            outstanding.setBillAmount(obj.getString("billAmount"));
                            outstanding.setPendingAmount(obj.getString("pendingAmount"));
                            outstanding.setOverDueDay(obj.getString("overDueDays"));

                            // Empty amount strings are skipped so they do not count toward the
                            // totals.
                            if(!obj.getString("billAmount").isEmpty()) {
                                totalBillAmount = totalBillAmount + Double.parseDouble(obj.getString("billAmount"));
                            }
                            if(!obj.getString("pendingAmount").isEmpty()) {
                                totalPendingAmount = totalPendingAmount + Double.parseDouble(obj.getString("pendingAmount"));
                            }

                            outstandingList.add(outstanding);
                        }

                        // totals row
                        if(outstandingList.size() > 0) {
                            Outstanding outstanding = new Outstanding();
                            outstanding.setDate("");
                            outstanding.setDueDate("");
                            outstanding.setVchNo("");
                            outstanding.setBillAmount(decim.format(totalBillAmount));
                            outstanding.setPendingAmount(decim.format(totalPendingAmount));
                            outstanding.setOverDueDay("");

                            outstandingList.add(outstanding);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toastManager.showWarningMessage("Json error: " + e.getMessage());

                } catch (ParseException e) {
                    e.printStackTrace();
                    toastManager.showWarningMessage("Json error: " + e.getMessage());
                }

                // Runs on every success-path outcome, including JSON or date errors, so the
                // spinner always closes and the list shows whatever rows were parsed.
                hideDialog();
                outstandingAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Instructions Error: " + error.getMessage());
                // Dismissed before logging so a failed request never leaves the spinner up. The
                // voucher list keeps its previous rows.
                hideDialog();
                NetworkResponse response = error.networkResponse;

                if (error instanceof ServerError && response != null) {
                    try {
                        String res = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                        Log.d(TAG, "onErrorResponse: " + res);

                    }  catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else if (error instanceof NetworkError) {

                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                // This ledger service takes the raw token in an authtoken header rather than a
                // Bearer header.
                headers.put("authtoken", SessionManager.getAuthToken());
                headers.put("Accept-Charset", "utf-8");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                JSONObject bodyPost = new JSONObject();
                String requestBody = null;
                try {
                    // Bills are looked up by branch code and party ledger name, both taken from
                    // the selected vendor.
                    bodyPost.put("branchCode", branchName);
                    bodyPost.put("partyLedgerName", ledgerName);

                    requestBody = bodyPost.toString();

                    Log.d(TAG, "https://ledger.example/exchange/ledgeros.php");
                    Log.d(TAG, requestBody);

                    return requestBody.getBytes("utf-8");

                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // No retry policy is set here, so Volley's default timeout and retry settings apply to
        // this request.
        strReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }
}
