/*
 * Holds the two coupon kinds in separate lists, and both lists can be replaced whole through
 * setters. Reduction coupons extend convert coupons, so code written for ConvertEntity also reads
 * a reduction's shared fields.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's coupons: convert (exchange a course) and reduction (money off).
 */
public class MyCouponBean implements Serializable {
    private List<ConvertEntity> convert;
    private List<ReductionEntity> reduction;

    public List<ConvertEntity> getConvert() {
        return convert;
    }

    public void setConvert(List<ConvertEntity> convert) {
        this.convert = convert;
    }

    public List<ReductionEntity> getReduction() {
        return reduction;
    }

    public void setReduction(List<ReductionEntity> reduction) {
        this.reduction = reduction;
    }

    /** usable 1: usable now. */
    public static class ConvertEntity implements Serializable {
        private String id;
        private String name;
        private String type;
        private String type_name;
        private String expire_time;
        /**
         * Only the value 1 is documented, so compare with 1 rather than treating the field as a
         * boolean.
         */
        private int usable;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getType_name() {
            return type_name;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public int getUsable() {
            return usable;
        }
    }

    /**
     * Inherits every ConvertEntity field, so a reduction can also sit in a List<ConvertEntity>.
     */
    public static class ReductionEntity extends ConvertEntity {
        /**
         * value is the money off, held as text, so sums need parsing.
         */
        private String value;

        public String getValue() {
            return value;
        }
    }
}
