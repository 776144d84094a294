/*
 * Error code and message wrapping the goods filter option lists.
 */
package com.qualelix.one.bean;

public class FilterShoperGoodsBean {
    public int error;
    public String message;
    public FilterGoodsBean filter;

}
