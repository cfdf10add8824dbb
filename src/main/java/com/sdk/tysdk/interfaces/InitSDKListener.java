/*
 * Single callback fired once SDK initialization succeeds.
 */
package com.sdk.tysdk.interfaces;

public interface InitSDKListener {
    void onSuccess();
}
