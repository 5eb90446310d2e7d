/*
 * Receives one answer of getVideoCommentData: the comments of the requested page in data and the
 * paging block in page. Each is null when its key is absent from the JSON.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of comments on a video.
 */
public class VideoCommentBeanNew implements Serializable {
    private List<DataBean> data;
    private PageBean page;

    public List<DataBean> getData() {
        return data;
    }

    public PageBean getPage() {
        return page;
    }

    public static class DataBean implements Serializable {
        private String id;
        private String nick;
        private String avatar;
        private String content;
        private String dateline;

        public String getId() {
            return id;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getDateline() {
            return dateline;
        }
    }

    /**
     * PageBean keeps only total, which is 0 if the key is missing. Gson drops any other keys in
     * the block, so a caller must remember the page and size it sent.
     */
    public static class PageBean implements Serializable {
        private int total;

        public int getTotal() {
            return total;
        }
    }
}
