/*
 * Carries a url and a title; GiftFragment opens the url in a WebViewFragment.
 */
package com.sdk.tysdk.event;

public class ReceiveEvent {
    public String url;
    public String title;

    public ReceiveEvent(String url, String title) {
        this.url = url;
        this.title = title;
    }
}
