/*
 * List of gifts, each with an id, text, remaining count, a recharge-gift flag, a start time and
 * the code already obtained. showLable is the only field with a setter, so it is the one value
 * callers change after the list is built.
 */
package com.sdk.tysdk.bean;

import java.util.List;

/** 礼包列表 */
public class GiftListBean {
    private List<DatalistBean> datalist;

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public static class DatalistBean {
        /**
         * The gift id is a String, not a number.
         */
        private String gift_id;
        private String title;
        private String content;
        private int remain;
        /**
         * Flag stored as an int, not a boolean.
         */
        private int is_recharge_gift;
        /** 已领取的礼包码, 未领取时为空 */
        private String hasgetgift;
        private String start_time;
        private int app_only;
        private boolean showLable;

        public String getGift_id() {
            return gift_id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getRemain() {
            return remain;
        }

        public int getIs_recharge_gift() {
            return is_recharge_gift;
        }

        public String getHasgetgift() {
            return hasgetgift;
        }

        public String getStart_time() {
            return start_time;
        }

        public int getApp_only() {
            return app_only;
        }

        public boolean isShowLable() {
            return showLable;
        }

        /**
         * Local display flag, set by callers rather than read from the gift data.
         */
        public void setShowLable(boolean showLable) {
            this.showLable = showLable;
        }
    }
}
