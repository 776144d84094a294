/*
 * Wraps the contact in a nested ServiceBean, so callers go through getService first. That field
 * has no initializer and stays null when never set. The contact holds a nickname, face, qrcode and
 * wechat value, all strings.
 */
package com.qualelix.one.bean;

/**
 * The member's customer service contact.
 */
public class KeFuBean {

    private ServiceBean service;

    public ServiceBean getService() {
        return service;
    }

    public static class ServiceBean {

        private String nickname;
        private String face;
        private String qrcode;
        private String wechat;

        public String getNickname() {
            return nickname;
        }

        public String getFace() {
            return face;
        }

        public String getQrcode() {
            return qrcode;
        }

        public String getWechat() {
            return wechat;
        }
    }
}
