/*
 * Public-field record of a status code, message and order id.
 */
package com.qualelix.one.bean;

public class OrderInfo {

    public int error;
    public String message;
    public String order_id;
}
