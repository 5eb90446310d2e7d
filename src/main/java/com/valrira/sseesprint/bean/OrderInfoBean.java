/*
 * Holds an order awaiting confirmation: its id and total price, the items in it and the coupons
 * that can apply. Each item says through is_package whether it is a course, a package or a video.
 * Coupons carry a threshold in filter and a value in val, and both are text.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An order to confirm: its items and the coupons that apply.
 */
public class OrderInfoBean implements Serializable {
    private String id;
    /**
     * The total is text; applying a coupon needs it parsed before it is compared with filter.
     */
    private String price;
    private List<OrderCommonBean> order_common;
    private List<TicketsBean> tickets;

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public List<OrderCommonBean> getOrder_common() {
        return order_common;
    }

    public List<TicketsBean> getTickets() {
        return tickets;
    }

    /** is_package 0 course, 1 package, 2 video; chapters: the courses of a package. */
    public static class OrderCommonBean implements Serializable {
        private String name;
        private String img;
        /**
         * validity, count, videos and q_num are text like the prices, so numeric use needs
         * parsing.
         */
        private String validity;
        private String count;
        private String price;
        private String yprice;
        private String videos;
        private String q_num;
        private int is_package;
        private List<ChaptersBean> chapters;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getValidity() {
            return validity;
        }

        public String getCount() {
            return count;
        }

        public String getPrice() {
            return price;
        }

        public String getYprice() {
            return yprice;
        }

        public String getVideos() {
            return videos;
        }

        public String getQ_num() {
            return q_num;
        }

        public int getIs_package() {
            return is_package;
        }

        public List<ChaptersBean> getChapters() {
            return chapters;
        }

        public static class ChaptersBean implements Serializable {
            private String id;
            private String title;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }
    }

    /** filter: least order amount, "0" for none. */
    public static class TicketsBean implements Serializable {
        private String id;
        private String expire_time;
        /**
         * A coupon applies when the parsed price is at least this amount. For example, filter
         * "100" passes a price of "120" but not "80", and "0" passes every order.
         */
        private String filter;
        private String val;

        public String getId() {
            return id;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public String getFilter() {
            return filter;
        }

        public String getVal() {
            return val;
        }
    }
}
