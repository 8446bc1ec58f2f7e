/*
 * Opens the named SQLite database and creates its single user table on first use. getUserDetails
 * reads the customer id from the first row into a map; nothing here writes to the table.
 */
package com.almebex.app.lib.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * The app's database. The host app's login writes the customer into the user table.
 */
public class SQLiteHandler extends SQLiteOpenHelper {

    /**
     * Raising this number makes Android call onUpgrade on databases made with an older one.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_USER = "user";
    private static final String KEY_ID = "id";
    private static final String KEY_CUSTOMER_ID = "customer_id";

    public SQLiteHandler(Context context, String databaseName) {
        super(context, databaseName, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_USER + "(" + KEY_ID + " INTEGER PRIMARY KEY, "
                + KEY_CUSTOMER_ID + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops and recreates the table, so any stored user is lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        onCreate(db);
    }

    /**
     * The stored user, with the key "customerId"; an empty map when nobody is stored.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_USER, new String[]{KEY_CUSTOMER_ID}, null, null, null, null, null);
        // Only the first row is read; with no rows, the map stays empty and has no customerId key
        // at all, rather than an empty value.
        if (cursor.moveToFirst()) {
            user.put("customerId", cursor.getString(0));
        }
        cursor.close();
        return user;
    }
}
