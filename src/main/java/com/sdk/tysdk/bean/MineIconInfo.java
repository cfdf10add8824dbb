/*
 * An icon entry with a URL, a name, an int flag, an alert message and right-icon settings. Every
 * field has both a getter and a setter, so an entry can be built entirely in code.
 */
package com.sdk.tysdk.bean;

/** 个人中心的功能图标 */
public class MineIconInfo {
    private String url;
    private String featureName;
    private int new_main_item;
    private String alertMessage;
    private boolean rightIconShow;
    /**
     * Holds an int, not a URL string, despite its name.
     */
    private int rightIconUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public int getNew_main_item() {
        return new_main_item;
    }

    public void setNew_main_item(int new_main_item) {
        this.new_main_item = new_main_item;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }

    public boolean isRightIconShow() {
        return rightIconShow;
    }

    public void setRightIconShow(boolean rightIconShow) {
        this.rightIconShow = rightIconShow;
    }

    public int getRightIconUrl() {
        return rightIconUrl;
    }

    /**
     * Takes an int, in line with the field type.
     */
    public void setRightIconUrl(int rightIconUrl) {
        this.rightIconUrl = rightIconUrl;
    }
}
