/*
 * Pairs an error code and message with PagerModel paging data and a GoodsItemBean list.
 */
package com.qualelix.one.bean;

import java.util.List;

public class PurchasingRingBean {

    public int error;
    public String message;
    public PagerModel pager;
    public List<GoodsItemBean> item_list;


}
