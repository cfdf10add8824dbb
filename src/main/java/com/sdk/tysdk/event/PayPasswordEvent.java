/*
 * Carries one boolean, isSuc, given to the constructor.
 */
package com.sdk.tysdk.event;

public class PayPasswordEvent {
    public boolean isSuc;

    public PayPasswordEvent(boolean isSuc) {
        this.isSuc = isSuc;
    }
}
