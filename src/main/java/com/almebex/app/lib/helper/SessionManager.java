/*
 * Reads and writes session values in private SharedPreferences under the given name, such as
 * AppConfig.SESSION_NAME from getSessionName. Each getter reads straight from the preferences, so
 * it sees values written elsewhere under the same name. A missing value reads as false or as an
 * empty string. Only the address id is written here. The static getters hand out AppConfig
 * constants without needing an instance.
 */
package com.almebex.app.lib.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.almebex.app.lib.app.AppConfig;

/**
 * The session, kept in the SharedPreferences of the given name. The host app's login sets the
 * logged-in flag; the screens read the rest.
 */
public class SessionManager {

    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";
    private static final String KEY_CART_SESSION_ID = "cartSessionId";
    private static final String KEY_ADDRESS_ID = "addressId";
    private static final String KEY_CURRENCY_ID = "currencyId";
    private static final String KEY_CART_ORDER_ID = "cartOrderId";
    private static final String KEY_LANGUAGE_ID = "languageId";
    private static final String KEY_MANAGER_ID = "managerId";

    private final SharedPreferences pref;

    public SessionManager(Context context, String name) {
        // MODE_PRIVATE keeps the file readable only by this app.
        pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getSessionName() {
        return AppConfig.SESSION_NAME;
    }

    public static String getDatabaseName() {
        return AppConfig.DATABASE_NAME;
    }

    public static String getAuthToken() {
        return AppConfig.AUTH_TOKEN;
    }

    public static String getStoreId() {
        return AppConfig.STORE_ID;
    }

    public static String getWebUrl() {
        return AppConfig.WEB_URL;
    }

    public boolean isLoggedIn() {
        // False until the host app's login stores true.
        return pref.getBoolean(KEY_IS_LOGGED_IN, false);
    }

    public String getCartSessionId() {
        // Empty when no cart session has been stored; the other string getters below work the same
        // way.
        return pref.getString(KEY_CART_SESSION_ID, "");
    }

    public String getAddressID() {
        return pref.getString(KEY_ADDRESS_ID, "");
    }

    public void setAddressID(String addressId) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this already sees the new id.
        pref.edit().putString(KEY_ADDRESS_ID, addressId).apply();
    }

    public String getCurrencyId() {
        return pref.getString(KEY_CURRENCY_ID, "");
    }

    public String getCartOrderId() {
        return pref.getString(KEY_CART_ORDER_ID, "");
    }

    public String getLanguageId() {
        return pref.getString(KEY_LANGUAGE_ID, "");
    }

    public String getManagerId() {
        return pref.getString(KEY_MANAGER_ID, "");
    }
}
