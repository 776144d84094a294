/*
 * Response that pairs an error and a message with order goods and picking lists, both null until
 * assigned.
 */
package com.qualelix.one.bean;

import java.util.List;

public class SendGoodsModel1 {
    public int error;
    public String message;
    public List<ShoperOrderGoodsInfo> order_goods;
    public List<ShoperPickingInfo> picking_list;
}
