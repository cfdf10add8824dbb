/*
 * Carries a url and a title; note that the constructor takes url first.
 */
package com.sdk.tysdk.event;

public class NewWebEvent {
    public String url;
    public String title;

    public NewWebEvent(String url, String title) {
        this.url = url;
        this.title = title;
    }
}
