/*
 * Read-only data for the card purchase screen: the wallet balance, a first-purchase flag, the
 * cards on offer and the payment methods. Each Card exposes its fields through getters. Only first
 * has a setter, so a caller can change a card's first-purchase discount after parsing.
 */
package com.sdk.tysdk.bean;

import java.util.List;

/** 购买会员卡页面 */
public class BuyCardBean {
    private double balance;
    /**
     * Read through isFirestBuy.
     */
    private boolean firestBuy;
    private List<Card> cardList;
    private List<PayType> payWayList;

    public double getBalance() {
        return balance;
    }

    public boolean isFirestBuy() {
        return firestBuy;
    }

    public List<Card> getCardList() {
        return cardList;
    }

    public List<PayType> getPayWayList() {
        return payWayList;
    }

    public static class Card {
        /**
         * Numeric id of the card.
         */
        private int id;
        /** 天数 */
        private String days;
        /** 原价 */
        private String value;
        /**
         * amount is a double, while days and value are strings, so the two price fields come in
         * different types.
         */
        private double amount;
        /** 首开折扣, 0 表示不打折(10折) */
        private int first;
        /** 赠送天数 */
        private int present;
        /** 收益百分比 */
        private String income;
        /** 赠送宇币 */
        private int tyb;

        public int getId() {
            return id;
        }

        public String getDays() {
            return days;
        }

        public String getValue() {
            return value;
        }

        public double getAmount() {
            return amount;
        }

        public int getFirst() {
            return first;
        }

        /**
         * Per the field comment, setting 0 here turns off the first-purchase discount for this
         * card only.
         */
        public void setFirst(int first) {
            this.first = first;
        }

        public int getPresent() {
            return present;
        }

        public String getIncome() {
            return income;
        }

        public int getTyb() {
            return tyb;
        }
    }
}
