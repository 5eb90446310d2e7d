/*
 * Receives the answer of getWalletData. balance and each record's money stay text, so sums or
 * comparisons need them parsed first, and records is null when its key is missing.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's wallet: its balance and the cash-back (rebate) records that filled it.
 */
public class WalletBean implements Serializable {
    private String balance;
    private List<RecordBean> records;

    public String getBalance() {
        return balance;
    }

    public List<RecordBean> getRecords() {
        return records;
    }

    /** One cash back: what it was for, the amount and when. */
    public static class RecordBean implements Serializable {
        /**
         * RecordBean implements Serializable so that the wallet can be written out whole, with its
         * records.
         */
        private String title;
        private String money;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getMoney() {
            return money;
        }

        public String getTime() {
            return time;
        }
    }
}
