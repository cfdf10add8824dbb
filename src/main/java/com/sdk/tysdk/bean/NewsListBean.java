package com.sdk.tysdk.bean;

public class NewsListBean {

    public static class DatalistBean {
    }
}
