/*
 * Reads and writes boolean flags in one private SharedPreferences file. Writes use apply, which
 * updates the in-memory values at once and saves to disk in the background, so a read right after
 * a write already sees the new value. Defaults differ per key: the quick-login key and isFirst
 * read true when unset, and the others read false.
 */
package com.sdk.tysdk.db.shareprefreneces;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的本地开关
 */
public class PreferencesUtils {
    private static final String NAME = "tysdk_preferences";
    private static final String KEY_QUICK_LOGIN = "isShowQuikLogin";
    private static final String KEY_FIRST = "isFirst";
    private static final String KEY_AGREE_SPLASH = "agreeSplash";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, boolean value, String key) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * 打开登录框时是否用上次的账号自动登录, 默认是
     */
    public static boolean getisShowQuikLogin(Context context) {
        return sp(context).getBoolean(KEY_QUICK_LOGIN, true);
    }

    public static void saveisShowQuikLogin(Context context, boolean show) {
        sp(context).edit().putBoolean(KEY_QUICK_LOGIN, show).apply();
    }

    /**
     * 第一次调用返回true, 之后返回false
     */
    public static boolean isFirst(Context context) {
        // Example: on a fresh install this returns true and stores false, so later calls return
        // false unless the key is rewritten.
        boolean first = sp(context).getBoolean(KEY_FIRST, true);
        if (first) {
            sp(context).edit().putBoolean(KEY_FIRST, false).apply();
        }
        return first;
    }

    /**
     * 已同意隐私协议, 闪屏不再弹协议
     */
    public static void putAGREESPlash(Context context, boolean agree) {
        sp(context).edit().putBoolean(KEY_AGREE_SPLASH, agree).apply();
    }

    public static boolean getAGREESPlash(Context context) {
        return sp(context).getBoolean(KEY_AGREE_SPLASH, false);
    }
}
