/*
 * The outer class holds no members of its own and only hosts ItemListBean. Each coupon row is
 * read-only: three text fields and an int status, with no logic.
 */
package com.qualelix.one.bean;

/**
 * Coupon list.
 */
public class CouponBean {

    /**
     * One coupon; status picks its look.
     */
    public static class ItemListBean {

        /**
         * This is an int, so it is 0 when no value was ever set.
         */
        private int status;
        private String bonus_amount;
        private String bonus_name;
        private String formated_end_time;

        public int getStatus() {
            return status;
        }

        public String getBonus_amount() {
            return bonus_amount;
        }

        public String getBonus_name() {
            return bonus_name;
        }

        public String getFormated_end_time() {
            return formated_end_time;
        }
    }
}
