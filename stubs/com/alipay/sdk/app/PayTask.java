// Stand-in for Alipay's app-pay SDK (com.alipay.sdk.app.PayTask), which AppUtils.toAlipay hands an order to, for this
// build and its tests: it reaches no payment service and answers unpaid (resultStatus 6001, the user left the pay)
// unless test code sets `paid` (9000), in the raw form resultStatus={..};result={..};memo={..} that PayResult reads.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** Set only by test code: the payment goes through. */
    public static boolean paid;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        if (paid) {
            return "resultStatus={9000};result={" + orderInfo + "};memo={}";
        }
        return "resultStatus={6001};result={};memo={}";
    }
}
