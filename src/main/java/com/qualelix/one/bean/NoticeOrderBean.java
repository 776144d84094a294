/*
 * Holds one page of order notices from the notice list reply, each pointing at an order by id and
 * number, with its status, goods text and thumbnail. No field has a setter, so values come from
 * reflective JSON mapping by field name.
 */
package com.qualelix.one.bean;

import java.util.List;

/**
 * Reply of notice/notice_list for the order notices.
 */
public class NoticeOrderBean {

    private PagerBean pager;
    private List<SKMessageDetailOrderInfo> notice_list;

    public PagerBean getPager() {
        return pager;
    }

    public List<SKMessageDetailOrderInfo> getNotice_list() {
        return notice_list;
    }

    /**
     * Unlike a system notice it has no title or content; order_status is text, so any state check
     * compares strings.
     */
    public static class SKMessageDetailOrderInfo {

        private String notice_id;
        private String order_id;
        private String order_sn;
        private String order_status;
        private String order_goods;
        private String order_thumb;

        public String getNotice_id() {
            return notice_id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getOrder_goods() {
            return order_goods;
        }

        public String getOrder_thumb() {
            return order_thumb;
        }
    }

    /**
     * Paging block; only max_page is read.
     */
    public static class PagerBean {

        /**
         * Reads 0 when the key is missing; this pager is its own type, not shared with the other
         * pager classes.
         */
        private int max_page;

        public int getMax_page() {
            return max_page;
        }
    }
}
