/*
 * Declares the row type of the withdrawal history: record number, amount, status name, status note
 * and add time, all as text. The outer class holds no fields of its own.
 */
package com.qualelix.one.bean;

/**
 * Withdrawal history.
 */
public class TiXianHisBean {

    public static class ItemListBean {

        private String account_sn;
        private String amount;
        /**
         * status_name is display text; status_note is extra text for that status and may be null.
         */
        private String status_name;
        private String status_note;
        private String formated_add_time;

        public String getAccount_sn() {
            return account_sn;
        }

        public String getAmount() {
            return amount;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getStatus_note() {
            return status_note;
        }

        public String getFormated_add_time() {
            return formated_add_time;
        }
    }
}
