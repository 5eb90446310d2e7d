/*
 * Holds the user's own course page: the module tabs and the course list of one module. Course
 * counts come in two forms, with the totals as text and the completed counts as int, so a progress
 * figure needs the total parsed first.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;
import java.util.List;

/**
 * My courses: the modules, and the courses of the asked module.
 */
public class MyChapterBean implements Serializable {
    private List<ModulesBean> modules;
    private List<CourseBean> course;

    public List<ModulesBean> getModules() {
        return modules;
    }

    public List<CourseBean> getCourse() {
        return course;
    }

    public static class ModulesBean implements Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /** videos, total_videos and total_questions are numbers in text. */
    public static class CourseBean implements Serializable {
        private String cid;
        private String sid;
        /**
         * mid is text here while ModulesBean.id is an int, so matching a course to its module
         * needs a conversion.
         */
        private String mid;
        private String img;
        private String title;
        private String videos;
        private String total_videos;
        private String total_questions;
        /**
         * complete_videos and complete_questions are ints, to be set against the text totals above
         * once those are parsed.
         */
        private int complete_videos;
        private int complete_questions;
        /**
         * expire_day is an int kept as given; nothing here bounds it.
         */
        private int expire_day;

        public String getCid() {
            return cid;
        }

        public String getSid() {
            return sid;
        }

        public String getMid() {
            return mid;
        }

        public String getImg() {
            return img;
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

        public String getTotal_questions() {
            return total_questions;
        }

        public int getComplete_videos() {
            return complete_videos;
        }

        public int getComplete_questions() {
            return complete_questions;
        }

        public int getExpire_day() {
            return expire_day;
        }
    }
}
