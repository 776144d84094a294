/*
 * Carries one order's id, number, goods details and formatted amounts as strings for sending into
 * a chat. It is filled field by field through setters and offers no getters.
 */
package com.qualelix.one.bean.chat;

/**
 * An order sent to customer service from the order list.
 */
public class SendChatOrderBean {

    /**
     * Every field is a String, including price, total and time, so values are stored exactly as
     * given and no number or date parsing happens here.
     */
    private String order_id;
    private String order_sn;
    private String goods_id;
    private String goods_thumb;
    private String goods_name;
    private String goods_price;
    private String formated_total_fee;
    private String formated_add_time;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public void setFormated_total_fee(String formated_total_fee) {
        this.formated_total_fee = formated_total_fee;
    }

    public void setFormated_add_time(String formated_add_time) {
        this.formated_add_time = formated_add_time;
    }
}
