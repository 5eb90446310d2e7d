/*
 * Bundles the four home page lists (ads, subjects, free courses and offers) as separate read-only
 * lists, with one nested type each. Every field but AdsBean.resId has a getter only; resId is the
 * one value a caller can change after the object is built, so a local image can be put on a
 * banner. Each nested type is Serializable, so the whole home page can serialize as one object.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Home page data.
 */
public class HostDataBean implements Serializable {
    private List<AdsBean> ads;
    private List<SubjectBean> subject;
    private List<FreesBean> frees;
    private List<TemaisBean> temais;

    public List<AdsBean> getAds() {
        return ads;
    }

    public List<SubjectBean> getSubject() {
        return subject;
    }

    public List<FreesBean> getFrees() {
        return frees;
    }

    public List<TemaisBean> getTemais() {
        return temais;
    }

    /**
     * A banner ad. resId is a drawable shown in place of img; -1 (the default) means use img.
     */
    public static class AdsBean implements Serializable {
        private String id;
        private String type;
        private String img;
        private String linkurl;
        /**
         * Set to -1 in the field initialiser, so a banner that never gets setResId falls back to
         * img; a real resource id passed in must therefore not be -1.
         */
        private int resId = -1;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getImg() {
            return img;
        }

        public String getLinkurl() {
            return linkurl;
        }

        public int getResId() {
            return resId;
        }

        /**
         * Passing -1 again restores the img fallback.
         */
        public void setResId(int resId) {
            this.resId = resId;
        }
    }

    public static class SubjectBean implements Serializable {
        private String id;
        private String name;
        private String img;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }
    }

    /** A free taste course. */
    public static class FreesBean implements Serializable {
        private String id;
        private String pl_id;
        private String title;
        private String img;
        /**
         * islearning and favourable are text, so callers must compare them as strings.
         */
        private String islearning;
        private String favourable;

        public String getId() {
            return id;
        }

        public String getPl_id() {
            return pl_id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getIslearning() {
            return islearning;
        }

        public String getFavourable() {
            return favourable;
        }
    }

    /** A special offer course. */
    public static class TemaisBean implements Serializable {
        private String id;
        private String pic_url;
        private String title;
        /**
         * price and yprice are text kept as given, so any sum or comparison needs parsing by the
         * caller.
         */
        private String price;
        private String yprice;

        public String getId() {
            return id;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getYprice() {
            return yprice;
        }
    }
}
