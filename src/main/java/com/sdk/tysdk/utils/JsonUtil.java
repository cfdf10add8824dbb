/*
 * Wraps one shared Gson instance for converting between beans and JSON. Also reads a single
 * top-level field as text through a Gson tree. Failures come back as null or "" instead of
 * exceptions.
 */
package com.sdk.tysdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * json 与对象互转
 */
public class JsonUtil {
    private static final Gson sGson = new Gson();

    /**
     * 解析不了返回null
     */
    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        try {
            // Malformed JSON or a type mismatch is caught and gives null, the same as null input.
            return sGson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static String parseBeanToJson(Object bean) {
        return sGson.toJson(bean);
    }

    /**
     * 取json对象中一个字段的值, 没有这个字段或json不对时返回""
     */
    public static String getFieldValue(String json, String key) {
        try {
            JsonElement root = JsonParser.parseString(json);
            if (!root.isJsonObject()) {
                return "";
            }
            JsonObject object = root.getAsJsonObject();
            JsonElement value = object.get(key);
            if (value == null || value.isJsonNull()) {
                return "";
            }
            // Numbers and booleans come back as text, so 5 gives "5". Nested objects or arrays
            // return their JSON, such as {"a":1}.
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
