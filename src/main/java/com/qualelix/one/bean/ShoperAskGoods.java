/*
 * Flat public record of one row keyed by rfq_id, with order number, names, image size variants,
 * prices, labels and status fields. Only expire_time is numeric, a long defaulting to 0. Every
 * other field, the prices included, is a String that starts null, so callers must parse price,
 * erp_price, min_price_1 and min_price_2 before comparing them.
 */
package com.qualelix.one.bean;

public class ShoperAskGoods {
    public String rfq_id;
    public String order_sn;
    public String add_time;
    public String cancel_time_format;
    public String erp_price;
    public long expire_time;
    public String rfq_name;
    public String rfq_image;
    public String rfq_image_thumb;
    public String rfq_image_big;
    public String price;
    public String price_type;
    public String brand_name;
    public String rfq_size_id;
    public String rfq_number_id;
    public String color;
    public String size;
    public String min_price_1;
    public String min_price_2;
    public String price_desc;
    /**
     * 价格类型标签
     */
    public String price_type_label;
    /**
     * 询盘状态标签
     */
    public String status_label;
    /**
     * 询盘状态
     */
    public String status;
    /**
     * 备货人员id
     */
    public String price_user_id;
    /**
     * 询价状态
     */
    public String price_status;
    public String rfq_price_id;
}
