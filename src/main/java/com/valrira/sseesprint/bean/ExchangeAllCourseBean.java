package com.valrira.sseesprint.bean;

import java.io.Serializable;

/**
 * Answer to the scholarship coupon exchange; only its presence is read.
 */
public class ExchangeAllCourseBean implements Serializable {
}
