/*
 * Error code and message with one goods record and two goods lists.
 */
package com.qualelix.one.bean;

import java.util.List;

public class GoodsInfoModel {

    public int error;
    public String message;
    public Goods goods;
    public List<Goods> item_list;
    public List<Goods> goods_list;
}
