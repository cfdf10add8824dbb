/*
 * Turns server time strings into an expired check, a date-only display and a remaining-time label,
 * all through DateUtils.parse. Text that fails to parse is shown as given, and null is shown as
 * "".
 */
package com.sdk.tysdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 服务端时间 (yyyy-MM-dd HH:mm:ss) 的判断与显示
 */
public class DateUtil {

    /**
     * 时间已过 (早于现在) 返回true
     */
    public static boolean isExpired(String time) {
        Date date = DateUtils.parse(time);
        // Unparseable or null input counts as not expired.
        return date != null && date.getTime() < System.currentTimeMillis();
    }

    /**
     * 显示到日期 yyyy-MM-dd
     */
    public static String getTime(String time) {
        Date date = DateUtils.parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * 与现在比较, 给出剩余有效期
     */
    public static String getTimeCompareSize(String time) {
        Date date = DateUtils.parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        long left = date.getTime() - System.currentTimeMillis();
        if (left <= 0) {
            return "已过期";
        }
        // Counts whole minutes, truncated. With 3000 minutes left, 3000/1440 gives "2天". With 90
        // minutes left, 90/60 gives "1小时".
        long minutes = left / 60000;
        if (minutes >= 24 * 60) {
            return minutes / (24 * 60) + "天";
        }
        if (minutes >= 60) {
            return minutes / 60 + "小时";
        }
        // Less than one minute left still reads "1分钟" rather than 0.
        return Math.max(minutes, 1) + "分钟";
    }
}
