/*
 * Callback pair for the user's accept or decline choice on an agreement.
 */
package com.sdk.tysdk.interfaces;

public interface AgreementCallBack {
    void ok();

    void no();
}
