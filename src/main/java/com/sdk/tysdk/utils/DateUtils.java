/*
 * Parses server time strings in the yyyy-MM-dd HH:mm:ss form. Null stands for missing or
 * unreadable input.
 */
package com.sdk.tysdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 解析 yyyy-MM-dd HH:mm:ss, 解析不了返回null
     */
    public static Date parse(String time) {
        if (time == null) {
            return null;
        }
        try {
            // A new formatter is built per call, so no SimpleDateFormat, which is not thread-safe,
            // is shared between callers.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
