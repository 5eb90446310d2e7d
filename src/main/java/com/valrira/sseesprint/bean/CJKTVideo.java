/*
 * title is a bare public field with no accessors, so callers read and write it directly.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;

/**
 * A row of the bitrate choice: its name.
 */
public class CJKTVideo implements Serializable {
    public String title;
}
