/*
 * TYRSDK.TYRInit creates a new implementation and calls onCall on it once.
 */
package com.fentato.sdk.cb;

import com.fentato.sdk.bean.TYRInitResult;

public interface IInitCB {

    void onCall(TYRInitResult result);
}
