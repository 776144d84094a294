/*
 * Detail response: an error, a message, one ShoperOrderInfo and its ShoperOrderAddressInfo, both
 * null until set.
 */
package com.qualelix.one.bean;

public class ShoperOrderDetailModel {
    public int error;
    public String message;
    public ShoperOrderInfo order;
    public ShoperOrderAddressInfo address;
}
