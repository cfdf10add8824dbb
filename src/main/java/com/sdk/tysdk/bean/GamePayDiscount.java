/*
 * Configuration for the currency recharge page: how bonuses are given, the balance, the payment
 * methods, coupons and a list of recharge tiers. type says which kind of bonus the page uses. Each
 * DiscountList tier carries the numbers for every kind.
 */
package com.sdk.tysdk.bean;

import java.util.List;

/** 宇币充值页面的配置 */
public class GamePayDiscount {
    /** 0 充值赠送, 1 直接折扣, 2 返宇币, 3 赠积分 */
    private int type;
    /**
     * The balance is a float here, while remain is a String.
     */
    private float balance;
    private String remain;
    private int coupon_setting;
    private double integral_rate;
    private List<MyCouponListBean.DataBean> coupon;
    private List<PayType> payWayList;
    private List<DiscountList> discountList;

    public int getType() {
        return type;
    }

    public float getBalance() {
        return balance;
    }

    public String getRemain() {
        return remain;
    }

    public int getCoupon_setting() {
        return coupon_setting;
    }

    public double getIntegral_rate() {
        return integral_rate;
    }

    public List<MyCouponListBean.DataBean> getCoupon() {
        return coupon;
    }

    public List<PayType> getPayWayList() {
        return payWayList;
    }

    public List<DiscountList> getDiscountList() {
        return discountList;
    }

    /** 充值档位 */
    public static class DiscountList {
        /**
         * Example from the field comment: a discount of 85 stands for 8.5折, i.e. 85 percent of
         * amount.
         */
        private double amount;
        /** 折扣百分比, 85 即 8.5折 */
        private int discount;
        private int remain;
        private int present;

        public double getAmount() {
            return amount;
        }

        /**
         * amount and present are the only tier fields with setters, so callers can adjust them
         * after parsing.
         */
        public void setAmount(double amount) {
            this.amount = amount;
        }

        public int getDiscount() {
            return discount;
        }

        public int getRemain() {
            return remain;
        }

        public int getPresent() {
            return present;
        }

        public void setPresent(int present) {
            this.present = present;
        }
    }
}
