/*
 * Error code and message with a list of labelled filter groups.
 */
package com.qualelix.one.bean;

import java.util.List;

public class FilterModel {
    public int error;
    public String message;
    public List<FilterAllModel> filter;

}
