/*
 * Serializable picking record with ids, order number, shipping details, thumb and big variants of
 * the shipping and goods images, consignee contact and status, all strings. move_list holds
 * ShoperMoveInfo lines and starts null, and serializing it also needs the runtime List
 * implementation to be serializable.
 */
package com.qualelix.one.bean;

import java.io.Serializable;
import java.util.List;

public class ShoperPickingInfo implements Serializable {
    public String picking_id;
    public String picking_name;
    public String order_id;
    public String order_sn;
    public String shipping_code;
    public String shipping_name;
    public String shipping_number;
    public String shipping_img;
    public String shipping_img_thumb;
    public String shipping_img_big;
    public String goods_img;
    public String goods_img_thumb;
    public String goods_img_big;
    public String consignee;
    public String mobile;
    public String address;
    public String shipping_time;
    public String picking_status;
    public List<ShoperMoveInfo> move_list;
}
