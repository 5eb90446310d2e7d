/*
 * Its fields cannot change after construction, and unlike the other beans here it is not
 * Serializable.
 */
package com.valrira.sseesprint.bean;

/**
 * A row of the AI practice report: a subject (name only) or a module with the number of
 * questions practiced and the accuracy text.
 */
public class ReportListData {
    private String name;
    private int number;
    private String rate;

    /**
     * Subject rows use this constructor, which leaves number at 0 and rate null, so a row view can
     * test these to tell the two kinds apart.
     */
    public ReportListData(String name) {
        this.name = name;
    }

    public ReportListData(String name, int number, String rate) {
        this.name = name;
        this.number = number;
        this.rate = rate;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public String getRate() {
        return rate;
    }
}
