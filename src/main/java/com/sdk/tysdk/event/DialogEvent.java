/*
 * Bundles a success flag with three strings, title, message and knowText, all set by the
 * constructor.
 */
package com.sdk.tysdk.event;

public class DialogEvent {
    public boolean isSuc;
    public String title;
    public String message;
    public String knowText;

    public DialogEvent(boolean isSuc, String title, String message, String knowText) {
        this.isSuc = isSuc;
        this.title = title;
        this.message = message;
        this.knowText = knowText;
    }
}
