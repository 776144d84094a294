/*
 * Holds one page of system notices from the notice list reply together with its paging block. No
 * field has a setter, so values come from reflective JSON mapping by field name. Each notice
 * carries its category, title, content, optional url and display time as text.
 */
package com.qualelix.one.bean;

import java.util.List;

/**
 * Reply of notice/notice_list for the system notices.
 */
public class NoticeNoticeBean {

    private PagerBean pager;
    /**
     * Null when the key is missing, so callers check before handing it to a list adapter.
     */
    private List<SKMessageDetailListInfo> notice_list;

    public PagerBean getPager() {
        return pager;
    }

    public List<SKMessageDetailListInfo> getNotice_list() {
        return notice_list;
    }

    /**
     * A notice; notice_cat picks what a tap opens.
     */
    public static class SKMessageDetailListInfo {

        private String notice_id;
        private String notice_cat;
        private String title;
        private String content;
        private String url;
        /**
         * Display text prepared by the reply; it is not parsed into a date here.
         */
        private String notice_time_format;

        public String getNotice_id() {
            return notice_id;
        }

        public String getNotice_cat() {
            return notice_cat;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public String getNotice_time_format() {
            return notice_time_format;
        }
    }

    /**
     * Paging block; only max_page is read.
     */
    public static class PagerBean {

        /**
         * Reads 0 when the key is missing. It is a separate type from the other pager classes, so
         * they cannot be swapped.
         */
        private int max_page;

        public int getMax_page() {
            return max_page;
        }
    }
}
