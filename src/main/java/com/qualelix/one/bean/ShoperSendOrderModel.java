/*
 * Response that wraps one ShoperPickingInfo with an error code and a message.
 */
package com.qualelix.one.bean;

public class ShoperSendOrderModel {
    public int error;
    public String message;
    public ShoperPickingInfo picking;
}
