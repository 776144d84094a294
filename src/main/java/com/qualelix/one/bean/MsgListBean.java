/*
 * Holds a message-list result: a status code, a message text and a list of notice entries. Each
 * entry carries an id, a time, a time string, the last message text and a count.
 */
package com.qualelix.one.bean;

import java.util.List;

public class MsgListBean {

    private int error;
    private String message;
    /**
     * Null until set; the getter returns this same list, not a copy.
     */
    private List<NoticeListBean> notice_list;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<NoticeListBean> getNotice_list() {
        return notice_list;
    }

    public void setNotice_list(List<NoticeListBean> notice_list) {
        this.notice_list = notice_list;
    }

    public static class NoticeListBean {

        private int notice_id;
        /**
         * Typed as Object, so it keeps whatever value it was given. Callers must check the runtime
         * type before using it.
         */
        private Object notice_time;
        private String notice_time_format;
        private String last_msg;
        /**
         * Primitive int, so an unset count reads 0.
         */
        private int new_num;

        public int getNotice_id() {
            return notice_id;
        }

        public void setNotice_id(int notice_id) {
            this.notice_id = notice_id;
        }

        public Object getNotice_time() {
            return notice_time;
        }

        public void setNotice_time(Object notice_time) {
            this.notice_time = notice_time;
        }

        public String getNotice_time_format() {
            return notice_time_format;
        }

        public void setNotice_time_format(String notice_time_format) {
            this.notice_time_format = notice_time_format;
        }

        public String getLast_msg() {
            return last_msg;
        }

        public void setLast_msg(String last_msg) {
            this.last_msg = last_msg;
        }

        public int getNew_num() {
            return new_num;
        }

        public void setNew_num(int new_num) {
            this.new_num = new_num;
        }
    }
}
