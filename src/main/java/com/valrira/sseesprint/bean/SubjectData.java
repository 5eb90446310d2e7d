/*
 * Holds a subject as modules, each with its chapter list; unlike ChapterData's modules, these
 * carry no id or name, only chapters. Chapters are read-only and mirror ChapterData.CourseBean
 * without mid and in_cart, but add videos and total_videos.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Modules of a subject with their chapters (courses).
 */
public class SubjectData implements Serializable {
    private List<ModulesBean> modules;

    public List<ModulesBean> getModules() {
        return modules;
    }

    public static class ModulesBean implements Serializable {
        /**
         * Modules are told apart only by their place in the list, since they carry no id.
         */
        private List<ChaptersBean> chapters;

        public List<ChaptersBean> getChapters() {
            return chapters;
        }

        public static class ChaptersBean implements Serializable {
            private String id;
            private String sid;
            private String pic_url;
            private String title;
            /**
             * videos and total_videos are text, so numeric use needs parsing.
             */
            private String videos;
            private String total_videos;
            private String buyers;
            private String price;
            private String yprice;
            /**
             * have_buy is an int flag, the only field of a chapter that is not text.
             */
            private int have_buy;

            public String getId() {
                return id;
            }

            public String getSid() {
                return sid;
            }

            public String getPic_url() {
                return pic_url;
            }

            public String getTitle() {
                return title;
            }

            public String getVideos() {
                return videos;
            }

            public String getTotal_videos() {
                return total_videos;
            }

            public String getBuyers() {
                return buyers;
            }

            public String getPrice() {
                return price;
            }

            public String getYprice() {
                return yprice;
            }

            public int getHave_buy() {
                return have_buy;
            }
        }
    }
}
