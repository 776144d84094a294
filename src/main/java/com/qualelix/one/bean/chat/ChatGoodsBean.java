/*
 * Holds a goods card sent in chat: id, name, thumbnail, price text and a goods_type code. Unlike
 * the reply beans it has setters, so code can build a card field by field before writing it into a
 * record's content.
 */
package com.qualelix.one.bean.chat;

/**
 * A goods card sent in chat (JSON content of a cate 2 record); goods_type tells the kind of goods.
 */
public class ChatGoodsBean {

    private String goods_id;
    private String goods_name;
    private String goods_thumb;
    private String goods_price;
    /**
     * An int, so a missing key reads as 0.
     */
    private int goods_type;

    public String getGoods_id() {
        return goods_id;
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

    public int getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(int goods_type) {
        this.goods_type = goods_type;
    }
}
