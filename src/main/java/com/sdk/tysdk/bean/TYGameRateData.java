/*
 * Payment page settings: the points rate, coupon setting, coupons, balance, payment methods,
 * platform discount type and bonus points. setPayway is the only setter, so the payment method
 * list can be replaced after parsing, for example to filter it.
 */
package com.sdk.tysdk.bean;

import java.util.List;

/** 游戏支付页面的配置: 支付方式, 优惠券, 宇币余额, 积分 */
public class TYGameRateData {
    private double integral_rate;
    private int coupon_setting;
    private List<MyCouponListBean.DataBean> coupon;
    /**
     * A double here, while GamePayDiscount keeps remain as a String.
     */
    private double remain;
    private List<PayType> payway;
    /**
     * An int code; its values are not defined in this class.
     */
    private int platform_discount_type;
    private double bonus_points;

    public double getIntegral_rate() {
        return integral_rate;
    }

    public int getCoupon_setting() {
        return coupon_setting;
    }

    public List<MyCouponListBean.DataBean> getCoupon() {
        return coupon;
    }

    public double getRemain() {
        return remain;
    }

    public List<PayType> getPayway() {
        return payway;
    }

    public void setPayway(List<PayType> payway) {
        this.payway = payway;
    }

    public int getPlatform_discount_type() {
        return platform_discount_type;
    }

    public double getBonus_points() {
        return bonus_points;
    }
}
