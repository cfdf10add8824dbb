/*
 * Callback signalling that the user must complete ID authentication.
 */
package com.sdk.tysdk.interfaces;

public interface OnNeedAuth {
    void needIDAuth();
}
