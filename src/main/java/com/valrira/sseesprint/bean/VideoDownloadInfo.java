/*
 * Records one video download for the download list. The constructor fixes the video's identity,
 * sizes and target folder, while title and percent are filled in later through their setters.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;

/**
 * A video download record: the video (vid), its duration, file size and bitrate, the number of
 * its questions, the folder it goes to, a remark, its dateline and title, and the percent done.
 */
public class VideoDownloadInfo implements Serializable {
    private String vid;
    private String duration;
    /**
     * filesize is a long because a byte count above 2147483647, about 2 GB, would overflow an int.
     */
    private long filesize;
    private int questionNum;
    private int bitrate;
    private String dir;
    private String remark;
    private String dateline;
    private String title;
    private int percent;

    /**
     * title and percent are not parameters: a new record has a null title and a percent of 0 until
     * the setters run, so code that shows a record must allow for both.
     */
    public VideoDownloadInfo(String vid, String duration, long filesize, int questionNum, int bitrate,
                             String dir, String remark, String dateline) {
        this.vid = vid;
        this.duration = duration;
        this.filesize = filesize;
        this.questionNum = questionNum;
        this.bitrate = bitrate;
        this.dir = dir;
        this.remark = remark;
        this.dateline = dateline;
    }

    public String getVid() {
        return vid;
    }

    public String getDuration() {
        return duration;
    }

    public long getFilesize() {
        return filesize;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getDir() {
        return dir;
    }

    public String getRemark() {
        return remark;
    }

    public String getDateline() {
        return dateline;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPercent() {
        return percent;
    }

    /**
     * The value is stored as given; nothing clamps it to the range 0 to 100.
     */
    public void setPercent(int percent) {
        this.percent = percent;
    }
}
