/*
 * One payment method. key is what PayListAdapter passes to its listener to identify the method,
 * name is shown as the row text, and image is the icon URL it loads.
 */
package com.sdk.tysdk.bean;

/** 支付方式 */
public class PayType {
    private String key;
    private String name;
    private String image;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
