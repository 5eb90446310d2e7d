/*
 * Holds the user profile. Only nick and avatar have setters, so they are the only fields a caller
 * can change after the object is built.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;

/**
 * The user profile, cached under USER_DATA.
 */
public class PersonalBean implements Serializable {
    private String uid;
    private String nick;
    private String avatar;
    private String phone;
    /**
     * unread is an int count; task is a nested Serializable object, so the cached profile
     * serializes whole.
     */
    private int unread;
    private TaskBean task;

    public String getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public int getUnread() {
        return unread;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public TaskBean getTask() {
        return task;
    }

    /** The days of the login streak (count) and the credits earned in all. */
    public static class TaskBean implements Serializable {
        /**
         * Both values are text, so adding credits needs parsing.
         */
        private String count;
        private String credits;

        public String getCount() {
            return count;
        }

        public String getCredits() {
            return credits;
        }
    }
}
