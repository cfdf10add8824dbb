/*
 * Sends SDK error messages to the log under one tag, with no flag check.
 */
package com.sdk.tysdk.utils;

import android.util.Log;

/**
 * SDK错误日志
 */
public class TYLog {
    private static final String TAG = "TYSDK";

    public static void e(String msg) {
        Log.e(TAG, "" + msg);
    }
}
