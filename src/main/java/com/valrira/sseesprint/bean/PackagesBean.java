package com.valrira.sseesprint.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Package catalogue: the subject tabs and the packages of one subject.
 */
public class PackagesBean implements Serializable {
    private List<SubjectsBean> subjects;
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

    public static class DataBean implements Serializable {
        private String id;
        private String title;
        private String img2;
        private String course_num;
        private String video_num;
        private String question_num;
        private String buyer_num;
        private String price;
        private String yprice;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg2() {
            return img2;
        }

        public String getCourse_num() {
            return course_num;
        }

        public String getVideo_num() {
            return video_num;
        }

        public String getQuestion_num() {
            return question_num;
        }

        public String getBuyer_num() {
            return buyer_num;
        }

        public String getPrice() {
            return price;
        }

        public String getYprice() {
            return yprice;
        }
    }
}
