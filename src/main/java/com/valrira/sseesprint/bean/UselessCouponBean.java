/*
 * Wraps the answer of getUselessCoupon: a single list under the JSON key expired, each entry one
 * coupon with its id, name, type name, expiry time and status, all as text.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Expired or used coupons.
 */
public class UselessCouponBean implements Serializable {
    private List<ExpiredEntity> expired;

    public List<ExpiredEntity> getExpired() {
        return expired;
    }

    /**
     * ExpiredEntity must stay Serializable along with its parent, because writing the bean writes
     * every entry of the list. A missing expired key leaves the list null, not empty.
     */
    public static class ExpiredEntity implements Serializable {
        private String id;
        private String name;
        private String type_name;
        private String expire_time;
        private String status;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType_name() {
            return type_name;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public String getStatus() {
            return status;
        }
    }
}
