/*
 * Holds an order card sent in chat: order id and number, type and status codes, and the goods
 * shown on the card. order_status and goods_id have setters but no getters, and order_sn has a
 * getter but no setter, so within this class order_sn is set only by reflective mapping.
 */
package com.qualelix.one.bean.chat;

/**
 * An order card sent in chat.
 */
public class ChatOrderBean {

    private String order_id;
    private String order_sn;
    /**
     * order_type and order_status are ints here, while the order beans carry order_type as text,
     * so converting between them needs parsing.
     */
    private int order_type;
    private int order_status;
    private String goods_id;
    private String goods_name;
    private String goods_thumb;
    private String goods_price;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }
}
