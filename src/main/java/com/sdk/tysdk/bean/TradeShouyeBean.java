/*
 * List of account trade entries, each with an image, title, content, price and order id, all
 * strings and read-only.
 */
package com.sdk.tysdk.bean;

import java.util.List;

/** 账号交易首页 */
public class TradeShouyeBean {
    private List<Roledeallist> roledeallist;

    public List<Roledeallist> getRoledeallist() {
        return roledeallist;
    }

    public static class Roledeallist {
        private String image;
        private String title;
        private String content;
        /**
         * The price is a String, not a number.
         */
        private String buyer_price;
        private String order_id;

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getBuyer_price() {
            return buyer_price;
        }

        public String getOrder_id() {
            return order_id;
        }
    }
}
