/*
 * Holds one page's news items and the number of that page; each item is read-only.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of news.
 */
public class NewsDataBean implements Serializable {
    private List<DataBean> data;
    /**
     * Kept apart from the list, so even an empty data list still reports which page it is.
     */
    private int current_page;

    public List<DataBean> getData() {
        return data;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public static class DataBean implements Serializable {
        private String link;
        private String title;
        private String description;
        /**
         * image and link are plain strings; nothing here checks their form.
         */
        private String image;
        private String label;
        /**
         * hits is text, so any numeric use needs parsing.
         */
        private String hits;

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public String getLabel() {
            return label;
        }

        public String getHits() {
            return hits;
        }
    }
}
