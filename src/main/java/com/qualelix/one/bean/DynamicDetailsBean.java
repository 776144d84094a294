/*
 * A serializable wrapper of error code, message and one goods item.
 */
package com.qualelix.one.bean;

import java.io.Serializable;

public class DynamicDetailsBean implements Serializable{
    public int error;
    public String message;
    public GoodsItemBean goods;


}
