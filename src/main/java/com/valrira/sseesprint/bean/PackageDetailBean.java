/*
 * Holds a package's detail page read-only; counts and prices are text, while pictures and courses
 * come as lists.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A package's detail page: its counts and prices, a description, the pictures that describe it and
 * the courses it holds.
 */
public class PackageDetailBean implements Serializable {
    private String title;
    private String desc;
    private String img2;
    /**
     * imgs is a list of pictures, kept separate from the single img2.
     */
    private List<String> imgs;
    private String course_num;
    private String video_num;
    private String question_num;
    private String price;
    private String yprice;
    /**
     * Reuses ChapterData.CourseBean, so each course here has the same fields as in the course
     * centre, including mid, have_buy and in_cart.
     */
    private List<ChapterData.CourseBean> courses;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg2() {
        return img2;
    }

    public List<String> getImgs() {
        return imgs;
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

    public String getPrice() {
        return price;
    }

    public String getYprice() {
        return yprice;
    }

    public List<ChapterData.CourseBean> getCourses() {
        return courses;
    }
}
