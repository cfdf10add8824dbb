/*
 * Payment result callback; both outcomes carry a message and the amount.
 */
package com.sdk.tysdk.interfaces;

public interface OnPaymentListener {
    void paymentSuccess(String msg, double money);

    void paymentError(String msg, double money);
}
