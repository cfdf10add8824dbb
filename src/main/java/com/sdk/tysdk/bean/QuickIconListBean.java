/*
 * List of quick-entry icons, each with an id, title, image and URL, all read-only.
 */
package com.sdk.tysdk.bean;

import java.util.List;

/** 悬浮窗快捷入口 */
public class QuickIconListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String title;
        private String image;
        private String url;

        public int getId() {
            return id;
        }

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
