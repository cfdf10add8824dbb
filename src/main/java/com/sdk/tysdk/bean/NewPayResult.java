/*
 * Result of placing an order: a status, an order number and an optional payconfig holding one
 * param string. Callers must check payconfig for null before calling getParam.
 */
package com.sdk.tysdk.bean;

/** 下单结果: payconfig 为空且 status 为1时已支付 */
public class NewPayResult {
    private int status;
    private String order_no;
    private Payconfig payconfig;

    public int getStatus() {
        return status;
    }

    public String getOrder_no() {
        return order_no;
    }

    public Payconfig getPayconfig() {
        return payconfig;
    }

    public static class Payconfig {
        private String param;

        public String getParam() {
            return param;
        }
    }
}
