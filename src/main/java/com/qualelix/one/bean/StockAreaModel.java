/*
 * Attribute value, name and icon strings that start as empty strings, with isSelect initially
 * false.
 */
package com.qualelix.one.bean;

/**
 * 备货地区
 *
 */

public class StockAreaModel {
    public String attr_value = "";
    public String attr_name = "";
    public String  attr_icon = "";
    public boolean isSelect = false;
}
