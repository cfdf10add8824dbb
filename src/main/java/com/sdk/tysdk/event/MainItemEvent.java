/*
 * Carries a title and url; MineFragment posts it for http grid entries.
 */
package com.sdk.tysdk.event;

public class MainItemEvent {
    public String title;
    public String url;

    public MainItemEvent(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
