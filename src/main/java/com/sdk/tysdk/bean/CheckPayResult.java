/*
 * Result of an order status query: a status code and a message, both read-only.
 */
package com.sdk.tysdk.bean;

/** 订单查询结果: status 1 已支付 */
public class CheckPayResult {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
