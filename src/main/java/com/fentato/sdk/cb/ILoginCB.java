/*
 * TYRSDK.login creates a new implementation on every call and starts login through onCall.
 */
package com.fentato.sdk.cb;

import com.fentato.sdk.bean.TYRLoginResult;

public interface ILoginCB {

    void onCall(TYRLoginResult result);
}
