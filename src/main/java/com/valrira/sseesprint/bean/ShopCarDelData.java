package com.valrira.sseesprint.bean;

import java.io.Serializable;

/**
 * Answer to removing from the cart; nothing is read from it.
 */
public class ShopCarDelData implements Serializable {
}
