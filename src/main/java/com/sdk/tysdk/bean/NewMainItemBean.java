/*
 * Serializable feature entry with a title, URL, image and an int count of points. All fields are
 * read-only.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;

/** 个人中心的功能项 */
public class NewMainItemBean implements Serializable {
    private String title;
    private String url;
    private String img;
    /** 可获得的积分 */
    private int integral;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public int getIntegral() {
        return integral;
    }
}
