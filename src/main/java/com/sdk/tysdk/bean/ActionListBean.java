/*
 * Holds two lists of activity entries, rebates and news. Both use the same ListBean, which has a
 * title, an image and a URL that can only be read.
 */
package com.sdk.tysdk.bean;

import java.util.List;

/** 活动列表: 返利活动和新闻 */
public class ActionListBean {
    private List<ListBean> rebate_list;
    private List<ListBean> news_list;

    public List<ListBean> getRebate_list() {
        return rebate_list;
    }

    public List<ListBean> getNews_list() {
        return news_list;
    }

    /**
     * Unlike the other fields, stattt is public and has no getter, so callers can set the group
     * marker directly after the list is built.
     */
    public static class ListBean {
        /** 分组标题: 1 返利活动的第一项, 2 新闻的第一项 */
        public int stattt;
        private String title;
        private String image;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }
}
