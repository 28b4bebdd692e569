/*
 * Keeps one shared progress dialog reference and logs text under the "sysCommon" tag; hiding
 * dismisses it only while it is showing, then always clears it.
 */
package com.common.sys;

import android.app.Dialog;
import android.util.Log;

public class sysCommon {
    /**
     * The progress dialog that is showing, if any.
     */
    public static Dialog progressDialog;

    public static void print(String text) {
        Log.i("sysCommon", text);
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
