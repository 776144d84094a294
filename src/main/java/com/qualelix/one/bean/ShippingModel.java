/*
 * Pairs a shipping name with a shipping code as two public strings, both null by default.
 */
package com.qualelix.one.bean;

public class ShippingModel {
    public String shipping_name;
    public String shipping_code;
}
