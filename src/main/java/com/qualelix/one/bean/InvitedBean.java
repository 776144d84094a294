/*
 * The outer class has no members of its own and only hosts UserListBean. Each invited user is
 * read-only display text, with two avatar fields, face and weixin_avatarurl, and the class does
 * not choose between them.
 */
package com.qualelix.one.bean;

/**
 * Users invited by the member.
 */
public class InvitedBean {

    public static class UserListBean {

        private String face;
        private String weixin_avatarurl;
        private String nickname;
        private String reg_time_format;

        public String getFace() {
            return face;
        }

        public String getWeixin_avatarurl() {
            return weixin_avatarurl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getReg_time_format() {
            return reg_time_format;
        }
    }
}
