/*
 * Holds one read-only int count; 0 means an empty cart.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;

/**
 * Number of courses in the shopping cart.
 */
public class ShopCarCountData implements Serializable {
    private int count;

    public int getCount() {
        return count;
    }
}
