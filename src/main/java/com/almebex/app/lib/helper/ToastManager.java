/*
 * Shows a message as a long Toast on the context given at construction.
 */
package com.almebex.app.lib.helper;

import android.content.Context;
import android.widget.Toast;

public class ToastManager {

    private final Context context;

    public ToastManager(Context context) {
        this.context = context;
    }

    public void showWarningMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
