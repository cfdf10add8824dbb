/*
 * Bundles four strings, title, message, knowText and code, each stored unchanged by the single
 * constructor.
 */
package com.sdk.tysdk.event;

public class GiftEvent {
    public String title;
    public String message;
    public String knowText;
    public String code;

    public GiftEvent(String title, String message, String knowText, String code) {
        this.title = title;
        this.message = message;
        this.knowText = knowText;
        this.code = code;
    }
}
