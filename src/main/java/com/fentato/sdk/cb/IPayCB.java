/*
 * TYRSDK.pay creates a new implementation for each payment and passes it the built request.
 */
package com.fentato.sdk.cb;

import com.fentato.sdk.bean.TYRPayResult;

public interface IPayCB {

    void onCall(TYRPayResult result);
}
