/*
 * Payment request from the game, held in public mutable fields. isEmpty tells a request with no
 * data apart from a real one, and toString prints every field.
 */
package com.sdk.tysdk.bean;

import android.text.TextUtils;

import java.io.Serializable;

/** 游戏支付参数 */
public class TYPayParam implements Serializable {
    public String roleid;
    public String serverid;
    public String productname;
    public String productdesc;
    public String attach;
    public String remark;
    /**
     * Boxed Double, so null means no amount was given. isEmpty relies on that.
     */
    public Double money;

    /** 没有任何支付数据(例如由其它参数的json解析而来)时为true */
    public boolean isEmpty() {
        // Every field must be unset for this to return true. An amount of 0.0 is not null, so it
        // makes the request non-empty. The string checks treat null and "" alike.
        return money == null && TextUtils.isEmpty(roleid) && TextUtils.isEmpty(serverid)
                && TextUtils.isEmpty(productname) && TextUtils.isEmpty(productdesc)
                && TextUtils.isEmpty(attach) && TextUtils.isEmpty(remark);
    }

    @Override
    public String toString() {
        return "TYPayParam{roleid='" + roleid + "', serverid='" + serverid + "', productname='" + productname
                + "', productdesc='" + productdesc + "', attach='" + attach + "', remark='" + remark
                + "', money=" + money + "}";
    }
}
