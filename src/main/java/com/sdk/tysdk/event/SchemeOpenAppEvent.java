/*
 * Pairs an action string with a uri string, both stored as passed.
 */
package com.sdk.tysdk.event;

public class SchemeOpenAppEvent {
    public String action;
    public String uri;

    public SchemeOpenAppEvent(String action, String uri) {
        this.action = action;
        this.uri = uri;
    }
}
