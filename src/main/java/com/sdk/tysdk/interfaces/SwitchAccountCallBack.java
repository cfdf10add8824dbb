/*
 * Callback telling the game that the account has been switched.
 */
package com.sdk.tysdk.interfaces;

public interface SwitchAccountCallBack {
    void onSwitchAccount();
}
