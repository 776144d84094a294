/*
 * Holds the checkout reply as read-only data. The order total sits in the nested OrderInfoBean,
 * and the balance and notes sit at the top level. The payment notes come in two list shapes: bare
 * strings, and title and url pairs. No method computes or checks anything, so each getter returns
 * its field as stored, which is null when the value was never set.
 */
package com.qualelix.one.bean;

import java.util.List;

/**
 * Reply of cart/payment: order total, balance and payment notes.
 */
public class CheckoutCounterBean {

    private OrderInfoBean order_info;
    private String user_money;
    private String notes;
    /**
     * notes_arr_1 holds bare texts, while each notes_arr_2 entry pairs a text with a url.
     */
    private List<String> notes_arr_1;
    private List<NotesArr2Bean> notes_arr_2;

    public OrderInfoBean getOrder_info() {
        return order_info;
    }

    public String getUser_money() {
        return user_money;
    }

    public String getNotes() {
        return notes;
    }

    public List<String> getNotes_arr_1() {
        return notes_arr_1;
    }

    public List<NotesArr2Bean> getNotes_arr_2() {
        return notes_arr_2;
    }

    public static class OrderInfoBean {

        /**
         * The total is kept in two text forms side by side; both are strings, so any arithmetic on
         * them needs parsing first.
         */
        private String total_fee;
        private String formated_total_fee;

        public String getTotal_fee() {
            return total_fee;
        }

        public String getFormated_total_fee() {
            return formated_total_fee;
        }
    }

    public static class NotesArr2Bean {

        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
