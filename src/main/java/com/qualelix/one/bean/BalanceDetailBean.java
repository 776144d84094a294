/*
 * The outer class has no fields and only groups ItemListBean. Each entry's text fields are filled
 * by Gson through matching key names and are read-only through getters.
 */
package com.qualelix.one.bean;

/**
 * Balance change log.
 */
public class BalanceDetailBean {

    /**
     * One balance change.
     */
    public static class ItemListBean {

        private String change_desc;
        private String user_money_log;
        private String formated_change_time;
        private String change_amount;

        public String getChange_desc() {
            return change_desc;
        }

        public String getUser_money_log() {
            return user_money_log;
        }

        public String getFormated_change_time() {
            return formated_change_time;
        }

        public String getChange_amount() {
            return change_amount;
        }
    }
}
