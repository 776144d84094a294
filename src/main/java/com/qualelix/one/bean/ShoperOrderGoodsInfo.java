/*
 * Serializable order goods line with ids, code, name, brand, thumbnail, attribute, quantity and
 * price strings that start null. isCheck defaults to false and stock_num starts as an empty
 * string, unlike the other strings.
 */
package com.qualelix.one.bean;

import java.io.Serializable;

public class ShoperOrderGoodsInfo implements Serializable {
    public String rec_id;
    public String order_id;
    public String goods_id;
    public String brand_id;
    /**
     * 货号
     */
    public String goods_code;
    public String goods_name;
    public String brand_name;
    public String goods_thumb;
    public String product_id;
    /**
     * 商品属性-码数
     */
    public String goods_attr;
    public String goods_number;
    public String price;
    //前台编辑
    public boolean isCheck;
    public String stock_num = "";
}
