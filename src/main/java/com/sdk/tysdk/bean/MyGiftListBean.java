/*
 * Gifts the user has claimed, each with an id, texts, an end time, the gift code and a
 * recharge-gift flag. Compared with GiftListBean it has code and end_time but no remaining count.
 * showLable is the only field with a setter.
 */
package com.sdk.tysdk.bean;

import java.util.List;

/** 已领取的礼包 */
public class MyGiftListBean {
    private List<DatalistBean> datalist;

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public static class DatalistBean {
        private String gift_id;
        private String title;
        private String content;
        private String end_time;
        /**
         * The gift code given when the gift was claimed.
         */
        private String code;
        private int is_recharge_gift;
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

        public String getEnd_time() {
            return end_time;
        }

        public String getCode() {
            return code;
        }

        public int getIs_recharge_gift() {
            return is_recharge_gift;
        }

        public boolean isShowLable() {
            return showLable;
        }

        /**
         * Local display flag set by callers.
         */
        public void setShowLable(boolean showLable) {
            this.showLable = showLable;
        }
    }
}
