/*
 * Serializable holder of a submitted order's id, which only getId reads.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;

/**
 * A submitted order.
 */
public class SubmitOrderBean implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}
