/*
 * Error logging that stays silent unless either static flag is set.
 */
package com.sdk.tysdk.utils;

import android.util.Log;

/**
 * 调试日志: 只在调试或打开日志输出时打印
 */
public class LG {
    public static boolean isdebug = false;
    public static boolean outputLog = false;

    public static void e(String tag, String msg) {
        if (isdebug || outputLog) {
            // Joining with "" turns a null message into the text "null".
            Log.e(tag, "" + msg);
        }
    }
}
