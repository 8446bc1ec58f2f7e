/*
 * Loads the store home screen from one authenticated POST request each time the fragment resumes.
 * onResume picks the customer id, and getHomePageData sends a JSON body of session, cart, currency
 * and language values plus one flag per section type. The response callback rebuilds two lists
 * from the "response.data" object: top-navigation categories, shown as a horizontal strip inside
 * the app bar, and home elements, shown as rows of the vertical parent list through
 * HomePageAdapter. onCreate must run first, since the context, session and database used by every
 * later step are set there. Tapping a strip category opens a product list screen located by class
 * name.
 */
package com.almebex.app.lib.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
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
import com.google.android.material.appbar.AppBarLayout;
import com.almebex.app.lib.R;
import com.almebex.app.lib.adapter.GridCategoryAdapter;
import com.almebex.app.lib.adapter.HomePageAdapter;
import com.almebex.app.lib.app.AppConfig;
import com.almebex.app.lib.app.AppController;
import com.almebex.app.lib.helper.GridSpacingItemDecoration;
import com.almebex.app.lib.helper.ProgressDialog;
import com.almebex.app.lib.helper.RecyclerTouchListener;
import com.almebex.app.lib.helper.SQLiteHandler;
import com.almebex.app.lib.helper.SessionManager;
import com.almebex.app.lib.helper.ToastManager;
import com.almebex.app.lib.model.Category;
import com.almebex.app.lib.model.HomeElement;
import com.almebex.app.lib.model.Masters;
import com.almebex.app.lib.model.Product;
import com.almebex.app.lib.model.Variant;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both lists are fields created once and only ever cleared and refilled, never reassigned, so the
 * list handed to HomePageAdapter in onCreateView and the one the tap listener indexes are the ones
 * each response rebuilds.
 */
public class NewHomeFragment extends Fragment {

    /**
     * Log tag for the request URL, body, raw response and errors.
     */
    private static final String TAG = NewHomeFragment.class.getSimpleName();
    /**
     * Set from getActivity() in onCreate; later code casts it to Activity for the screen
     * transition and display metrics, so it has to be the host activity.
     */
    public Context mContext;
    private ProgressDialog pDialog;
    private ToastManager toastManager;
    private RecyclerView parentRecyclerView, topNavigationRecyclerView;
    private HomePageAdapter homePageAdapter;
    /**
     * Rebuilt by each successful response; an element is added only when its items array has at
     * least one entry.
     */
    private ArrayList<HomeElement> homeElementList = new ArrayList<>();
    /**
     * Categories of the first top_navigations entry only; whether it is empty decides whether the
     * app bar is shown.
     */
    private ArrayList<Category> topNavigationList = new ArrayList<>();
    private SessionManager session;
    /**
     * Read in onResume to get the logged-in customer's id.
     */
    private SQLiteHandler db;
    /**
     * Wraps the top navigation strip; visible only when topNavigationList has entries after a
     * response.
     */
    private AppBarLayout mainAppBarLayout;
    /**
     * Sent as customer_id: the logged-in customer's id, or "0" while logged out, set in onResume.
     */
    private String customerId = "0";

    /**
     * Taken from the first top navigation's item_config. topElementsInRow divides the screen width
     * for the tile size and imageStyle goes to GridCategoryAdapter. Both keep their previous
     * values when a response has no top navigation.
     */
    private int topElementsInRow = 1, imageStyle = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() returns the host activity once the fragment is attached, which holds in
        // onCreate; every helper built below takes this context.
        this.mContext = this.getActivity();

        pDialog = new ProgressDialog(mContext);
        toastManager = new ToastManager(mContext);
        // Session and database names come from SessionManager's static getters rather than being
        // fixed here.
        session = new SessionManager(mContext, SessionManager.getSessionName());
        db = new SQLiteHandler(mContext, SessionManager.getDatabaseName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_new_home, container, false);

        mainAppBarLayout = view.findViewById(R.id.mainAppBarLayout);

        topNavigationRecyclerView = view.findViewById(R.id.navigation_recycler_view);

        // The horizontal strip gets its adapter only in onResponse, once the tile size can be
        // worked out from the screen width.
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        topNavigationRecyclerView.setLayoutManager(horizontalLayoutManager);
        topNavigationRecyclerView.setItemAnimator(new DefaultItemAnimator());
        topNavigationRecyclerView.setNestedScrollingEnabled(true);

        parentRecyclerView = view.findViewById(R.id.parent_recycler_view);

        // homeElementList is empty at this point; rows appear only after onResponse refills it and
        // calls notifyDataSetChanged.
        homePageAdapter = new HomePageAdapter(mContext, homeElementList);

        // Rows differ in height by element type, so a fixed size is not declared.
        parentRecyclerView.setHasFixedSize(false);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        parentRecyclerView.setLayoutManager(verticalLayoutManager);
        // dpToPx(8) converts 8dp to pixels for this screen's density, e.g. 16 px at density 2.0,
        // before the value is handed to the decoration.
        parentRecyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(8), false));
        parentRecyclerView.setItemAnimator(new DefaultItemAnimator());
        parentRecyclerView.setAdapter(homePageAdapter);

        // Taps are caught by a touch listener on the strip, not by the adapter. position indexes
        // topNavigationList, which lines up with the strip's items because both are set from that
        // list in onResponse.
        topNavigationRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(mContext, topNavigationRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The target activity is found by name under the app's package at runtime. If no
                // such class exists, the exception is printed and the tap does nothing.
                String classpath = mContext.getPackageName() + ".activity.ProductListActivity";
                try {
                    Class c = Class.forName(classpath);
                    Intent intent = new Intent(mContext, c);
                    // The tapped category's id and name travel as the catId and catName extras.
                    intent.putExtra("catId", topNavigationList.get(position).getId());
                    intent.putExtra("catName", topNavigationList.get(position).getName());
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // Long presses are ignored.
            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to the screen picks up login, logout, currency or
        // cart changes.
        if (session.isLoggedIn()) {
            // The id comes from the stored user row. It is set here, before the request is queued,
            // so getBody, which Volley calls later when sending, reads the current value.
            HashMap<String, String> user = db.getUserDetails();
            this.customerId = user.get("customerId");
        } else {
            this.customerId = "0";
        }
        // Each resume queues a new request. If several overlap, each response clears and rebuilds
        // the lists in the order the responses arrive.
        getHomePageData();
    }

    /**
     * Posts the home request and, when success is true, rebuilds both lists from response.data. On
     * an HTTP or network failure only logging happens and the lists keep their previous content.
     */
    private void getHomePageData() {

        // POSTs to SessionManager's web URL joined with AppConfig.HOME_URL; headers and body come
        // from the overrides below.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                SessionManager.getWebUrl() + AppConfig.HOME_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);

                // Both lists are cleared before parsing, so success false or a parse failure
                // leaves fewer or no rows rather than the previous ones.
                homeElementList.clear();
                topNavigationList.clear();

                try {
                    JSONObject mainObj = new JSONObject(response);
                    // The payload is nested: the outer object holds "response", which holds
                    // success and data.
                    mainObj = mainObj.getJSONObject("response");

                    // A missing success key throws JSONException and is handled by the catch
                    // below.
                    boolean success = mainObj.getBoolean("success");
                    if (success) {
                        JSONObject dataObject = mainObj.getJSONObject("data");

                        // top navigations
                        JSONArray topNavigations = dataObject.getJSONArray("top_navigations");
                        // Only the first top_navigations entry is read and any others are ignored.
                        // An empty array leaves topNavigationList empty, and the app bar is hidden
                        // below.
                        if (topNavigations.length() > 0) {
                            JSONObject topNavigationElement = topNavigations.getJSONObject(0);
                            JSONObject itemConfig = topNavigationElement.getJSONObject("item_config");
                            topElementsInRow = itemConfig.getInt("elements_in_row");
                            imageStyle = itemConfig.getInt("image_style");
                            JSONArray items = topNavigationElement.getJSONArray("items");
                            // Each item becomes a Category; category_name, category_id and
                            // mobile_menu_image_path are all required.
                            for (int j = 0; j < items.length(); j++) {
                                JSONObject item = items.getJSONObject(j);
                                Category category = new Category();
                                category.setName(item.getString("category_name"));
                                category.setId(item.getString("category_id"));
                                // The strip uses mobile_menu_image_path, while featured categories
                                // below use thumb_image_path.
                                category.setImgUrl(item.getString("mobile_menu_image_path"));
                                topNavigationList.add(category);
                            }
                        }

                        // home elements
                        JSONArray homeElements = dataObject.getJSONArray("home_elements");
                        for (int i = 0; i < homeElements.length(); i++) {
                            JSONObject element = homeElements.getJSONObject(i);

                            HomeElement homeElement = new HomeElement();
                            // file_name picks the parsing branch in the switch below, so it has to
                            // match a case label exactly.
                            homeElement.setElementName(element.getString("file_name"));
                            JSONObject itemConfig = element.getJSONObject("item_config");
                            // image_ratio may come as a string. A value that is not numeric throws
                            // JSONException.
                            homeElement.setImageRatio(itemConfig.getDouble("image_ratio"));
                            homeElement.setHeading(itemConfig.getString("heading_text"));
                            homeElement.setElementsInRow(itemConfig.getInt("elements_in_row"));
                            // isVertical is true only when style_type is exactly "grid_rows"; any
                            // other value, including a different letter case, gives false.
                            homeElement.setVertical(itemConfig.getString("style_type").equals("grid_rows"));

                            JSONArray items = element.getJSONArray("items");
                            // An element whose items array is empty is skipped entirely. A
                            // file_name that matches no case is still added, carrying only the
                            // config fields set above.
                            if (items.length() > 0) {
                                switch (homeElement.getElementName()) {
                                    case "slideshows":
                                        ArrayList<Masters> sliderList = new ArrayList<>();
                                        for (int j = 0; j < items.length(); j++) {
                                            JSONObject item = items.getJSONObject(j);
                                            Masters slider = new Masters();
                                            // Slideshow items take video type and code as well as
                                            // the link targets (category, product, page slug);
                                            // gallery items below take only the image and link
                                            // targets.
                                            slider.setType(item.getString("video_type"));
                                            slider.setImgUrl(item.getString("medium_image_url"));
                                            slider.setVideoCode(item.getString("video_code"));
                                            slider.setCategoryId(item.getString("category_id"));
                                            slider.setProductId(item.getString("product_id"));
                                            slider.setPageSlug(item.getString("page_slug"));
                                            sliderList.add(slider);
                                        }
                                        homeElement.setSliderList(sliderList);
                                        break;

                                    case "featured_categories":
                                        // image_style is read only for featured categories, so
                                        // other element types never set it.
                                        homeElement.setImageStyle(itemConfig.getInt("image_style"));
                                        ArrayList<Category> categoryList = new ArrayList<>();
                                        for (int j = 0; j < items.length(); j++) {
                                            JSONObject item = items.getJSONObject(j);
                                            Category category = new Category();
                                            category.setName(item.getString("category_name"));
                                            category.setId(item.getString("category_id"));
                                            category.setImgUrl(item.getString("thumb_image_path"));
                                            categoryList.add(category);
                                        }
                                        homeElement.setCategoryList(categoryList);
                                        break;

                                    case "image_with_text_overlay":
                                        homeElement.setOverlayColor(itemConfig.getString("overlay_color"));
                                        homeElement.setTextColor(itemConfig.getString("text_color"));
                                        homeElement.setOverlayOpacity(itemConfig.getInt("overlay_opacity"));
                                        // Only the first item is used, and its title replaces the
                                        // heading_text taken from item_config above.
                                        JSONObject item = items.getJSONObject(0);
                                        homeElement.setHeading(item.getString("title"));
                                        homeElement.setImageUrl(item.getString("big_image_url"));
                                        homeElement.setCategoryId(item.getString("category_id"));
                                        homeElement.setProductId(item.getString("product_id"));
                                        homeElement.setPageSlug(item.getString("page_slug"));
                                        break;

                                    case "gallery":
                                        ArrayList<Masters> sliderImageList = new ArrayList<>();
                                        for (int j = 0; j < items.length(); j++) {
                                            JSONObject imageItem = items.getJSONObject(j);
                                            Masters slider = new Masters();
                                            slider.setImgUrl(imageItem.getString("medium_image_url"));
                                            slider.setCategoryId(imageItem.getString("category_id"));
                                            slider.setProductId(imageItem.getString("product_id"));
                                            slider.setPageSlug(imageItem.getString("page_slug"));
                                            sliderImageList.add(slider);
                                        }
                                        homeElement.setSliderList(sliderImageList);
                                        break;

                                    case "testimonials":
                                        ArrayList<Masters> testimonialList = new ArrayList<>();
                                        for (int j = 0; j < items.length(); j++) {
                                            JSONObject testimonialItem = items.getJSONObject(j);
                                            Masters testimonial = new Masters();
                                            // Testimonials carry a name, comment text and
                                            // thumbnail, with no link targets.
                                            testimonial.setName(testimonialItem.getString("customer_name"));
                                            testimonial.setDescription(testimonialItem.getString("comments"));
                                            testimonial.setImgUrl(testimonialItem.getString("thumb_image_url"));
                                            testimonialList.add(testimonial);
                                        }
                                        homeElement.setTestimonialList(testimonialList);
                                        break;

                                    case "featured_products":
                                        ArrayList<Product> productList = new ArrayList<>();
                                        for (int j = 0; j < items.length(); j++) {
                                            JSONObject productItem = items.getJSONObject(j);

                                            Product product = new Product();
                                            product.setId(productItem.getString("id"));
                                            product.setName(productItem.getString("product_name"));
                                            product.setImgUrl(productItem.getString("medium_image_url"));
                                            product.setPrice(productItem.getString("product_price"));
                                            // total_reviews and average_rating default to "0" when
                                            // missing or null; every other product field is
                                            // required and throws JSONException if absent.
                                            product.setTotalReviews(productItem.has("total_reviews") && !productItem.isNull("total_reviews") ? productItem.getString("total_reviews") : "0");
                                            product.setAvgRating(productItem.has("average_rating") && !productItem.isNull("average_rating") ? productItem.getString("average_rating") : "0");
                                            product.setDiscount(productItem.getString("discount_price"));
                                            product.setVariantInfo(productItem.getString("variant_count_text"));

                                            // The percent is discount_price divided by
                                            // product_price times 100, formatted with two
                                            // decimals, e.g. 20 and 80 give "25.00". The default
                                            // locale may print a comma as the separator. If either
                                            // value is 0 or less, the percent is an empty string.
                                            if (productItem.getDouble("discount_price") > 0 && productItem.getDouble("product_price") > 0)
                                                product.setDiscountPercent(String.format(Locale.getDefault(), "%.2f", productItem.getDouble("discount_price") * 100 / productItem.getDouble("product_price")));
                                            else
                                                product.setDiscountPercent("");
                                            product.setNetprice(productItem.getString("net_price"));

                                            // The label checks run in order and each match
                                            // overwrites the previous one. With is_out_of_stock
                                            // and is_new both "1" the label ends as "New", and an
                                            // enabled custom field replaces everything with
                                            // custom_tag.
                                            product.setLabel("");
                                            if (productItem.getString("is_out_of_stock").equals("1"))
                                                product.setLabel("Sold Out");
                                            if (productItem.getString("is_popular").equals("1"))
                                                product.setLabel("Popular");
                                            if (productItem.getString("is_new").equals("1"))
                                                product.setLabel("New");
                                            if (productItem.getString("is_custom_field_enabled").equals("1"))
                                                product.setLabel(productItem.getString("custom_tag"));

                                            product.setVariantId(productItem.getString("product_varient_id"));
                                            // getBoolean accepts a JSON boolean or the strings
                                            // "true" and "false"; any other value throws.
                                            product.setGiftCard(productItem.getBoolean("is_gift_card"));

                                            ArrayList<Variant> variantList = new ArrayList<>();
                                            JSONArray options = productItem.getJSONArray("option_value");
                                            // Each entry of option_value becomes a Variant with
                                            // its own price, discount and net price.
                                            for (int k = 0; k < options.length(); k++) {
                                                JSONObject option = options.getJSONObject(k);
                                                Variant variant = new Variant();
                                                variant.setId(option.getString("id"));
                                                variant.setName(option.getString("name"));
                                                variant.setPrice(option.getString("product_price"));
                                                variant.setDiscount(option.getString("discount_price"));
                                                // Integer arithmetic truncates, e.g. 50 * 100 / 300
                                                // gives "16". A product_price below 1 gives no percent.
                                                if (option.getInt("discount_price") > 0 && option.getInt("product_price") > 0)
                                                    variant.setDiscountPercent(String.valueOf(option.getInt("discount_price") * 100 / option.getInt("product_price")));
                                                else
                                                    variant.setDiscountPercent("");
                                                variant.setNetprice(option.getString("net_price"));
                                                // show_as_main "1" marks the main option, and its
                                                // name becomes the product's selected variant value.
                                                // If several are marked, the last one wins; if none
                                                // is marked, the selected value is not set here.
                                                variant.setMain(option.getString("show_as_main").equals("1"));

                                                if (variant.isMain()) {
                                                    product.setSelectedVariantValue(option.getString("name"));
                                                }

                                                variantList.add(variant);
                                            }
                                            product.setVariantName(productItem.getString("option_name"));
                                            product.setVariantList(variantList);

                                            productList.add(product);
                                        }
                                        homeElement.setProductList(productList);
                                        break;
                                }
                                // Elements are appended after the switch in array order, so the
                                // screen shows them in the order of home_elements.
                                homeElementList.add(homeElement);
                            }
                        }

                        // get some customer info
                        if (session.isLoggedIn()) {
                            // customer_info is required only when logged in. Its store_address_id
                            // is saved to the session and goes back as store_address_id in the
                            // next request body.
                            JSONObject customerInfo = dataObject.getJSONObject("customer_info");
                            session.setAddressID(customerInfo.getString("store_address_id"));
                        }
                    }

                    // This runs even when success is false, so an unsuccessful response hides the
                    // app bar.
                    if (topNavigationList.size() > 0) {
                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                        // The tile size is the screen width divided by elements_in_row, minus 8
                        // pixels, e.g. 1080 / 4 - 8 = 262.
                        int imageSize = (displaymetrics.widthPixels / topElementsInRow - 8);
                        // A new adapter is set on every load, so the tile size and image style
                        // follow the latest response.
                        topNavigationRecyclerView.setAdapter(new GridCategoryAdapter(mContext, topNavigationList, imageSize, imageStyle));
                        mainAppBarLayout.setVisibility(View.VISIBLE);
                    } else {
                        mainAppBarLayout.setVisibility(View.GONE);
                    }


                    // Reached only when parsing finished. After a JSONException the catch redraws
                    // the partial rebuild.
                    homePageAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    // A parse error keeps whatever was added before the failing field. Those rows
                    // and categories are redrawn, and the error message is shown as a warning.
                    e.printStackTrace();
                    homePageAdapter.notifyDataSetChanged();
                    // On a first load that fails, the strip may have no adapter yet, hence the
                    // null check.
                    if (topNavigationRecyclerView.getAdapter() != null)
                        topNavigationRecyclerView.getAdapter().notifyDataSetChanged();
                    // Json error
                    toastManager.showWarningMessage("Json error: " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged. Nothing is shown to the user, and the lists keep what
                // the last parse produced.
                Log.e(TAG, "Instructions Error: " + error.getMessage());
                NetworkResponse errorRes = error.networkResponse;
                String stringData = "";
                if (error instanceof ServerError && errorRes != null) {
                    try {
                        // For a server error, the body is decoded with the charset named in the
                        // response headers, falling back to utf-8, and then logged.
                        stringData = new String(errorRes.data, HttpHeaderParser.parseCharset(errorRes.headers, "utf-8"));
                        Log.d(TAG, "onErrorResponse: " + stringData);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else if (error instanceof NetworkError) {
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built each time Volley asks for them, so the bearer token is read
                // from SessionManager at send time.
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Authorization", "Bearer " + SessionManager.getAuthToken());
                headers.put("Accept-Charset", "utf-8");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Built when Volley sends the request, so it carries the session, cart, currency,
                // language and address values current at that moment, plus the customerId set in
                // onResume.
                JSONObject jsonObject = new JSONObject();
                try {

                    jsonObject.put("session_id", session.getCartSessionId());
                    jsonObject.put("customer_id", customerId);
                    jsonObject.put("store_address_id", session.getAddressID());
                    jsonObject.put("currency_id", session.getCurrencyId());
                    jsonObject.put("order_id", session.getCartOrderId());
                    jsonObject.put("language_id", session.getLanguageId());
                    // Each true flag asks for one element type; the names match the case labels
                    // that onResponse parses.
                    jsonObject.put("slideshows", true);
                    jsonObject.put("featured_categories", true);
                    jsonObject.put("image_with_text_overlay", true);
                    jsonObject.put("gallery", true);
                    jsonObject.put("featured_products", true);
                    jsonObject.put("testimonials", true);

                    String requestBody = jsonObject.toString();
                    Log.d(TAG, SessionManager.getWebUrl() + AppConfig.HOME_URL);
                    Log.d(TAG, requestBody);
                    return requestBody.getBytes("utf-8");
                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Reached only when building or encoding the JSON fails; the request then goes out
                // with a null body.
                return null;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // With the 30000 ms per-attempt timeout and Volley's default retry count and backoff set
        // just above, caching is turned off, so every resume reaches the server instead of reusing
        // a stored response.
        strReq.setShouldCache(false);
        // The request is queued on the AppController queue under the tag "req_login".
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }

    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        // Uses the current display density: applyDimension multiplies dp by density, e.g. 8 dp at
        // 2.625 gives 21.0, and Math.round then gives the nearest whole pixel.
        Resources r = mContext.getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
}
