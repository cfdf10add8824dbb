/*
 * Has two constructors: the full one sets all four fields, and the one-argument one leaves url,
 * text and func null.
 */
package com.sdk.tysdk.event;

/** 网页底部按钮: show 为 false 时隐藏 */
public class WebViewFuncEvent {
    public boolean show;
    public String url;
    public String text;
    public String func;

    public WebViewFuncEvent(boolean show, String url, String text, String func) {
        this.show = show;
        this.url = url;
        this.text = text;
        this.func = func;
    }

    public WebViewFuncEvent(boolean show) {
        this.show = show;
    }
}
