/*
 * Error code and message wrapping the brand filter data.
 */
package com.qualelix.one.bean;

public class BrandResposeData {
    public int error;
    public String message;
    public FilterData filter;
}
