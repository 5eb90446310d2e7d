/*
 * Holds one entry of the list that getVideoHistory returns; Gson fills the fields, and nothing
 * changes them afterwards.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;

/**
 * One watched video; position and timelen in seconds, end_time in Unix seconds.
 */
public class VideoHistoryData implements Serializable {
    private String title;
    private String pic_url;
    /**
     * To show progress, divide as doubles: position 90 of timelen 360 gives 0.25, while int
     * division gives 0, and a timelen of 0 needs its own case.
     */
    private int position;
    private int timelen;
    private long end_time;

    public String getTitle() {
        return title;
    }

    public String getPic_url() {
        return pic_url;
    }

    public int getPosition() {
        return position;
    }

    public int getTimelen() {
        return timelen;
    }

    public long getEnd_time() {
        return end_time;
    }
}
