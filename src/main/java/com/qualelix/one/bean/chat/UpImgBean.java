/*
 * Reply wrapper where getData().getImg_url() yields the uploaded image's URL string; data stays
 * null unless it is filled in.
 */
package com.qualelix.one.bean.chat;

/**
 * Reply of up_chat_img.
 */
public class UpImgBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String img_url;

        public String getImg_url() {
            return img_url;
        }
    }
}
