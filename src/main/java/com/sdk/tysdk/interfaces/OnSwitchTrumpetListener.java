/*
 * Confirm or cancel choice for switching the sub-account.
 */
package com.sdk.tysdk.interfaces;

public interface OnSwitchTrumpetListener {
    void confirm();

    void cancel();
}
