/*
 * Callback telling the game that the current login must be logged out.
 */
package com.sdk.tysdk.interfaces;

public interface NeedLogoutCallBack {
    void onLoginOut();
}
