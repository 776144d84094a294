/*
 * Reply wrapper where getData().getSrc() yields the uploaded file's src string; data stays null
 * unless it is filled in.
 */
package com.qualelix.one.bean.chat;

/**
 * Reply of upload_file (voice).
 */
public class UpFileBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String src;

        public String getSrc() {
            return src;
        }
    }
}
