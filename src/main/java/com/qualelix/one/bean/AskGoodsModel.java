/*
 * One page of rfq records, with error code, message and pager.
 */
package com.qualelix.one.bean;

import java.util.List;

public class AskGoodsModel {
    public int error;
    public String message;
    public List<AskGoodsInfo> item_list;
    public PagerModel pager;

}
