/*
 * Listener for the real-name flow's three outcomes: closed, failed, succeeded.
 */
package com.sdk.tysdk.interfaces;

public interface RealNameListener {
    void onClose();

    void onFail();

    void onSuccess();
}
