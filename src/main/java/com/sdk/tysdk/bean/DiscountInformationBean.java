/*
 * Holds the coupons offered on a recharge and the member discount rates. Both nested types expose
 * only getters.
 */
package com.sdk.tysdk.bean;

import java.util.List;

/** 充值优惠: 可领取的优惠券和会员折扣 */
public class DiscountInformationBean {
    private List<CouponBean> coupon;
    private DiscountBean discount;

    public List<CouponBean> getCoupon() {
        return coupon;
    }

    public DiscountBean getDiscount() {
        return discount;
    }

    /**
     * scene picks which rate applies: 1 uses first_mem_rate, 2 uses mem_rate, and 0 uses neither.
     * Both rates are boxed Double, so a missing rate stays null and unboxing it to double throws a
     * NullPointerException.
     */
    public static class DiscountBean {
        /** 首充折扣 */
        private Double first_mem_rate;
        /** 续充折扣 */
        private Double mem_rate;
        /** 0 无, 1 首充, 2 续充 */
        private int scene;

        /**
         * May return null; check before doing arithmetic with it.
         */
        public Double getFirst_mem_rate() {
            return first_mem_rate;
        }

        public Double getMem_rate() {
            return mem_rate;
        }

        public int getScene() {
            return scene;
        }
    }

    public static class CouponBean {
        private int id;
        /** 1..6 */
        private int type;
        /**
         * value is a String here, while MyCouponListBean.DataBean holds a coupon value as a
         * double.
         */
        private String value;
        private String title;
        private String content;
        private String end_time;
        /** 0 已领取, 1 可领取, 2 已使用 */
        private int not_get;
        private int remain;
        private int official_user_only;
        private int app_only;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getEnd_time() {
            return end_time;
        }

        /**
         * Despite the field's name, 0 means already claimed and 1 means still claimable.
         */
        public int getNot_get() {
            return not_get;
        }

        public int getRemain() {
            return remain;
        }

        public int getOfficial_user_only() {
            return official_user_only;
        }

        public int getApp_only() {
            return app_only;
        }
    }
}
