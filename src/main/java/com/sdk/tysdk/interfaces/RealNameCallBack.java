/*
 * Outcome of the real-name flow: closed, failed or succeeded.
 */
package com.sdk.tysdk.interfaces;

public interface RealNameCallBack {
    void onClose();

    void onFail();

    void onSuccess();
}
