/*
 * Choices from the no-password payment prompt: pay now or manage the password.
 */
package com.sdk.tysdk.interfaces;

public interface NoSecretPayCallBack {
    void confirmPay();

    void goPassManager();
}
