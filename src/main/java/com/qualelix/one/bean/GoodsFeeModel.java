/*
 * Error code and message wrapping the shipping, futures-time and fee options.
 */
package com.qualelix.one.bean;

public class GoodsFeeModel {
    public int error;
    public String message;
    public FilterUpBean filter;
}
