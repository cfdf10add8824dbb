/*
 * List of news items, each with a title, URL and creation time, all strings and read-only.
 */
package com.sdk.tysdk.bean;

import java.util.List;

public class NewsListBean {
    private List<DatalistBean> datalist;

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public static class DatalistBean {
        private String title;
        private String url;
        private String create_time;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
