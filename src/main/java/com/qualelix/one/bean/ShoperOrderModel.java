/*
 * A paged list of ShoperOrderInfo, with its pager, an error code and a message.
 */
package com.qualelix.one.bean;

import java.util.List;

public class ShoperOrderModel {
    public int error;
    public String message;
    public PagerModel pager;
    public List<ShoperOrderInfo> item_list;
}
