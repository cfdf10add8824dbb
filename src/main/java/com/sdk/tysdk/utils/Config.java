/*
 * Loads the SDK server address once from a JSON asset and keeps it in a static field, next to
 * fixed key and app id strings. Callers run init with a context before reading getSdkServer. Until
 * a read succeeds, the getter returns null.
 */
package com.sdk.tysdk.utils;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * SDK 配置: 服务端数据的 AES 密钥和 appId, 以及 SDK 服务器地址 (assets/weltania_config.json 的 "sdkServer")
 */
public class Config {
    /** base64 的 32 字节密钥, 去掉末尾的 '=' */
    public static String TYY_BASE_APPkey = "S98oXhlXyo1xe7YYPh4dpU4pQkvXoLcDorIjBrOMuJ2";
    public static String TYY_BASE_APPID = "tysdk";

    private static final String SETTINGS = "weltania_config.json";
    private static String sdkServer;

    /** 读取设置文件里的服务器地址 (只读一次) */
    public static synchronized void init(Context context) {
        // A failed read leaves sdkServer null, so a later init call tries the asset again.
        if (sdkServer != null || context == null) {
            return;
        }
        try {
            InputStream in = context.getAssets().open(SETTINGS);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            // getString throws when "sdkServer" is missing. The catch then runs and the field
            // stays null.
            sdkServer = new JSONObject(out.toString("UTF-8")).getString("sdkServer");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getSdkServer() {
        return sdkServer;
    }
}
