/*
 * Logout-finished callback that hands back an Activity to the SDK.
 */
package com.sdk.tysdk.interfaces;

import android.app.Activity;

public interface UserLoginOutFinishCallBack {
    Activity LoginOut();
}
