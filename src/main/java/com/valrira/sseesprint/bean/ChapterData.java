/*
 * Groups a subject's course-centre lists into one read-only object. Versions each carry their own
 * grades, while courses and packages point at a module by its int id, so a caller can filter both
 * lists against the chosen module's id. Every nested type is Serializable too, which the enclosing
 * object needs for its lists to serialize with it.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Course centre of a subject: versions (with grades), modules, courses and packages.
 */
public class ChapterData implements Serializable {
    private List<VersionsBean> versions;
    private List<ModulesBean> modules;
    private List<CourseBean> course;
    /**
     * Inside this class the simple name PagckageBean means the nested subclass below, not the
     * top-level type, so each package here also carries its module id.
     */
    private List<PagckageBean> packages;

    public List<VersionsBean> getVersions() {
        return versions;
    }

    public List<ModulesBean> getModules() {
        return modules;
    }

    public List<CourseBean> getCourse() {
        return course;
    }

    public List<PagckageBean> getPackages() {
        return packages;
    }

    /** id -1: all versions. */
    public static class VersionsBean implements Serializable {
        private int id;
        private String name;
        /**
         * Grades hang under each version, so the grade list to offer depends on which version is
         * picked.
         */
        private List<GradesBean> grades;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<GradesBean> getGrades() {
            return grades;
        }

        public static class GradesBean implements Serializable {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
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

    /** mid: its module id; in_cart 1: in the shopping cart. */
    public static class CourseBean implements Serializable {
        private String id;
        private String sid;
        private String pic_url;
        private String title;
        private String buyers;
        /**
         * price and yprice are text, so any comparison or sum needs parsing by the caller.
         */
        private String price;
        private String yprice;
        private int mid;
        /**
         * Held as an int rather than a boolean, so callers compare it with a number.
         */
        private int have_buy;
        private int in_cart;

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

        public String getBuyers() {
            return buyers;
        }

        public String getPrice() {
            return price;
        }

        public String getYprice() {
            return yprice;
        }

        public int getMid() {
            return mid;
        }

        public int getHave_buy() {
            return have_buy;
        }

        public int getIn_cart() {
            return in_cart;
        }
    }

    /** mid: its module id. */
    public static class PagckageBean extends com.valrira.sseesprint.bean.PagckageBean {
        private int mid;

        public int getMid() {
            return mid;
        }
    }
}
