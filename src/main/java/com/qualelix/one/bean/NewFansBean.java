/*
 * Public-field record of a status, message, user id and three counts.
 */
package com.qualelix.one.bean;

public class NewFansBean {

    public int error;
    public String message;
    public String im_user_id;
    public int fans_count;
    public int follow_count;
    public int fans_new_num;
}
