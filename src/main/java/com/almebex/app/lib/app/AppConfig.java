package com.almebex.app.lib.app;

/**
 * The store app's settings: the store's base URL and the paths, ids and names that the screens
 * use with it.
 */
public class AppConfig {
    // the store's base URL
    public static final String WEB_URL = "https://www.store.example/";

    // the home page, under WEB_URL
    public static final String HOME_URL = "home/rest_get_home_page.json";

    public static final String STORE_ID = "1";
    public static final String AUTH_TOKEN = "store-app-token";

    public static final String SESSION_NAME = "almebex_session";
    public static final String DATABASE_NAME = "almebex.db";
}
