/*
 * One page of ShoperAskGoods rows, with its PagerModel, an error code and a message.
 */
package com.qualelix.one.bean;

import java.util.List;

public class ShoperAskGoodsModel {
    public int error;
    public String message;
    public PagerModel pager;
    public List<ShoperAskGoods> item_list;
}
