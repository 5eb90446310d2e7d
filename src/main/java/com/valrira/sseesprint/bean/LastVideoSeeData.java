/*
 * Holds either the last-watched video's fields or an ad, and have tells a caller which of the two
 * to read.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;

/**
 * The last watched video (have 0: none), or else an ad.
 */
public class LastVideoSeeData implements Serializable {
    private int have;
    private int position;
    private String video_title;
    /**
     * chapter_id and video_id are text ids, read together with video_title and position when have
     * is not 0.
     */
    private String chapter_id;
    private String video_id;
    /**
     * Read in place of the video fields when have is 0.
     */
    private AdBean ad;

    public int getHave() {
        return have;
    }

    public int getPosition() {
        return position;
    }

    public String getVideo_title() {
        return video_title;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public AdBean getAd() {
        return ad;
    }

    public static class AdBean implements Serializable {
        private String img;
        private String linkurl;

        public String getImg() {
            return img;
        }

        public String getLinkurl() {
            return linkurl;
        }
    }
}
