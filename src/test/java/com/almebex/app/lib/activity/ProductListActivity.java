package com.almebex.app.lib.activity;

import android.app.Activity;

/** The host app's product list, which a tap on a top-navigation category starts. */
public class ProductListActivity extends Activity {
}
