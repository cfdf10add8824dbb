/*
 * A user's coupons, each with an id, texts, type, numeric value, usage condition, status flags and
 * start and end times. setId is the only setter, so the id is the one field callers can change
 * after parsing.
 */
package com.sdk.tysdk.bean;

import java.util.List;

/** 我的优惠券 */
public class MyCouponListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String content;
        /** 1..6 */
        private int type;
        /**
         * A double here, unlike CouponBean, which keeps value as a String.
         */
        private double value;
        /** 使用条件: 满多少元 */
        private String condition;
        /**
         * Status flags are ints, not booleans.
         */
        private int not_get;
        private int user_discount;
        private int is_used;
        /** yyyy-MM-dd HH:mm:ss */
        private String start_time;
        private String end_time;

        public int getId() {
            return id;
        }

        /**
         * Lets callers change a coupon's id after parsing.
         */
        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getType() {
            return type;
        }

        public double getValue() {
            return value;
        }

        public String getCondition() {
            return condition;
        }

        public int getNot_get() {
            return not_get;
        }

        public int getUser_discount() {
            return user_discount;
        }

        public int getIs_used() {
            return is_used;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}
