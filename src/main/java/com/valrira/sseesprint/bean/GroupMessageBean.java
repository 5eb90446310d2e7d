/*
 * Wraps a single message text with a getter only; nothing in the class changes it.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;

/**
 * A message to the user's group.
 */
public class GroupMessageBean implements Serializable {
    private String message;

    public String getMessage() {
        return message;
    }
}
