package com.sdk.tysdk.bean;

/**
 * URL and title in public mutable fields.
 */
public class TYWebParam {
    public String url;
    public String title;
}
