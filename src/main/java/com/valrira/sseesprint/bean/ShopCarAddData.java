/*
 * Holds one read-only int, exist; only the value 1 has a stated meaning.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;

/**
 * Answer to adding to the cart; exist 1: it was already there.
 */
public class ShopCarAddData implements Serializable {
    private int exist;

    public int getExist() {
        return exist;
    }
}
