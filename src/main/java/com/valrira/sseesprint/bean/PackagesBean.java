/*
 * Holds the subject tabs and one subject's packages, all read-only; subject ids are text here.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Package catalogue: the subject tabs and the packages of one subject.
 */
public class PackagesBean implements Serializable {
    private List<SubjectsBean> subjects;
    /**
     * Each row is a top-level PagckageBean with no extra fields, so unlike
     * ChapterData.PagckageBean it carries no module id.
     */
    private List<DataBean> data;

    public List<SubjectsBean> getSubjects() {
        return subjects;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class SubjectsBean implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /** A package row: the fields of a package list's row. */
    public static class DataBean extends PagckageBean {
    }
}
