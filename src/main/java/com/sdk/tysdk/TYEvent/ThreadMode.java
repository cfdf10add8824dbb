/*
 * Delivery thread for a @Subscribe method, read by TYEvent.deliver.
 */
package com.sdk.tysdk.TYEvent;

public enum ThreadMode {
    /** 在发送事件的线程中调用 */
    POSTING,
    /** 在主线程中调用 */
    MAIN
}
