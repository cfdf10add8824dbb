/*
 * Callback telling the game that the user has been switched.
 */
package com.sdk.tysdk.interfaces;

public interface SwitchUserCallBack {
    void onSwitchUser();
}
