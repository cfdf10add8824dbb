/*
 * Static helpers: JSON text from a string map, a per-key timestamp kept in the private tyr_sp
 * SharedPreferences file, two landscape checks and the app's display label. The timestamp getter
 * and setter share the same file, so a value written for a key by setIsBlockNewMsgTime is what
 * getIsBlockNewMsgTime returns for that key. appisLand builds on isLand when the Activity declares
 * no orientation.
 */
package com.fentato.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import org.json.JSONObject;

import java.util.HashMap;

public class TYRUtils {

    private static final String SP_NAME = "tyr_sp";

    /**
     * map 转 json 字符串(特殊字符转义)
     */
    public static String map2Jsonzy(HashMap<String, String> map) {
        return new JSONObject(map).toString();
    }

    /**
     * 读取红点消息的时间, 大于0表示有新消息
     */
    public static long getIsBlockNewMsgTime(Context context, String key) {
        // Returns 0 for a key that was never written, which callers read as no new message.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getLong(key, 0L);
    }

    /**
     * 记下红点消息的时间, 0 表示没有新消息
     */
    public static void setIsBlockNewMsgTime(Context context, String key, long time) {
        // apply() writes to disk in the background, but the in-memory preferences hold the new
        // value at once, so an immediate read returns it.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putLong(key, time).apply();
    }

    public static boolean isLand(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 游戏声明的方向是否为横屏, 未声明时以当前方向为准
     */
    public static boolean appisLand(Activity activity) {
        // Only the four landscape variants count as landscape; portrait, sensor, behind and every
        // other declared value return false.
        switch (activity.getRequestedOrientation()) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                return true;
            case ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED:
                // Unspecified falls back to the live configuration, so the answer can change after
                // a rotation.
                return isLand(activity);
            default:
                return false;
        }
    }

    public static String getGameName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
