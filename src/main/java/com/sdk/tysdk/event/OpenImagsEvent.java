/*
 * Carries a JSON array of image addresses plus a start position. getImags parses the array anew on
 * every call.
 */
package com.sdk.tysdk.event;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

public class OpenImagsEvent {
    /** 图片地址的json数组 */
    public String imags;
    public int position;

    public OpenImagsEvent(String imags, int position) {
        this.imags = imags;
        this.position = position;
    }

    /**
     * JSON that cannot be parsed yields an empty list; the error is printed, not thrown.
     */
    public ArrayList<String> getImags() {
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(imags);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
