/*
 * A plain id and name pair, both held as strings.
 */
package com.qualelix.one.bean;

public class FuturesTimeModel {
    public String id;
    public String name;
}
