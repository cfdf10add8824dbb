/*
 * Writes an error message to the Android log under the fixed tag TYRL.
 */
package com.fentato.sdk;

import android.util.Log;

public class TYRL {

    private static final String TAG = "TYRL";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
