/*
 * Carries one int position, set by the constructor.
 */
package com.sdk.tysdk.event;

public class SelectItemEvent {
    public int position;

    public SelectItemEvent(int position) {
        this.position = position;
    }
}
