/*
 * Holds one read-only int status; only the value 1 has a stated meaning.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;

/**
 * status 1: the user has not practiced yet.
 */
public class IsFirstPracticeBean implements Serializable {
    private int status;

    public int getStatus() {
        return status;
    }
}
