/*
 * Loads weltania_config.json from the app's assets into a static JSONObject that every getter
 * reads. init must therefore run before any getter, and getChannelDetail also needs
 * ChannelManager.init to have run.
 */
package com.weltania.android.core;

import android.content.Context;

import com.weltania.android.utils.BRHashMap;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Scanner;

/**
 * 渠道设置 assets/weltania_config.json: channel(渠道类), params(渠道参数), subSdk(子SDK参数), gameMain(游戏主界面)
 */
public class ChannelConfig {

    private static final String FILE = "weltania_config.json";

    private static JSONObject config;

    public static void init(Context context) {
        try (InputStream in = context.getAssets().open(FILE)) {
            // The \\A delimiter makes next() return the whole stream as one token. An empty file,
            // a missing asset or bad JSON all end in an IllegalStateException naming the file.
            config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            throw new IllegalStateException(FILE, e);
        }
    }

    public static String getChannel() {
        return config.optString("channel");
    }

    public static String getParams(String key, String defValue) {
        // Expects a params object in the config; a key missing inside it gives defValue.
        return config.optJSONObject("params").optString(key, defValue);
    }

    public static JSONObject getSubSdk() {
        return config.optJSONObject("subSdk");
    }

    public static String getGameMain() {
        return config.optString("gameMain");
    }

    /** 渠道类, 渠道的 sdk code 和参数 */
    public static BRHashMap getChannelDetail() {
        // Builds a nested map such as {channel, sdkCode {version, newversion}, params {...}}, with
        // params copied key by key from the JSON.
        BRHashMap params = new BRHashMap();
        JSONObject json = config.optJSONObject("params");
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            params.put(key, json.opt(key));
        }
        BRHashMap detail = new BRHashMap();
        detail.put("channel", getChannel());
        detail.put("sdkCode", ChannelManager.getChannel().getSdkCode());
        detail.put("params", params);
        return detail;
    }
}
