/*
 * Wraps the user's order messages in one list; each message is read-only except for its checked
 * flag.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Messages of the user.
 */
public class MessageBean implements Serializable {
    private List<OrderMessageBean> order_message;

    public List<OrderMessageBean> getOrder_message() {
        return order_message;
    }

    /** status "0": unread; checked is the list's selection. */
    public static class OrderMessageBean implements Serializable {
        private String id;
        private String message;
        private String dateline;
        /**
         * Text, not int, so the unread test must compare against the string "0".
         */
        private String status;
        private boolean checked;

        public String getId() {
            return id;
        }

        public String getMessage() {
            return message;
        }

        public String getDateline() {
            return dateline;
        }

        public String getStatus() {
            return status;
        }

        public boolean isChecked() {
            return checked;
        }

        /**
         * The only mutator here, so selection is the one state a caller changes on a message.
         */
        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
