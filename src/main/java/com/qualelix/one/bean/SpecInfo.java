/*
 * Serializable size option; isCheck starts false and qty starts as an empty string, not null.
 */
package com.qualelix.one.bean;

import java.io.Serializable;

public class SpecInfo implements Serializable{
    public String id;
    public String size;
    public boolean isCheck = false;
    public String qty = "";
}
