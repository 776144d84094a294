/*
 * One line with ids, goods code, name, brand, thumbnail, price, quantity and attribute, all public
 * strings; it is Serializable so it can travel inside ShoperPickingInfo.move_list.
 */
package com.qualelix.one.bean;

import java.io.Serializable;

public class ShoperMoveInfo implements Serializable {
    public String move_id;
    public String goods_code;
    public String goods_name;
    public String brand_name;
    public String goods_price;
    public String goods_thumb;
    public String product_qty;
    public String goods_attr;
}
