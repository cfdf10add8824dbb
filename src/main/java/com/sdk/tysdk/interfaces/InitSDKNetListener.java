/*
 * Callback receiving an integer status tag from network-side initialization.
 */
package com.sdk.tysdk.interfaces;

public interface InitSDKNetListener {
    /** 1 初始化成功, 2 需要更新 */
    void onStatusChanged(int tag);
}
