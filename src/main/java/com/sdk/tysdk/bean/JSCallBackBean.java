/*
 * A public event field with two constructors. Callers tell the two kinds of callback apart by
 * checking webViewFuncEvent for null, which is what the no-argument constructor leaves.
 */
package com.sdk.tysdk.bean;

import com.sdk.tysdk.event.WebViewFuncEvent;

/** 网页js回调: 无参为关闭网页, 否则带底部按钮的设置 */
public class JSCallBackBean {
    public WebViewFuncEvent webViewFuncEvent;

    public JSCallBackBean() {
    }

    public JSCallBackBean(WebViewFuncEvent webViewFuncEvent) {
        this.webViewFuncEvent = webViewFuncEvent;
    }
}
