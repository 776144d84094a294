package com.qualelix.one.bean;

/**
 * Reply of cart/change_cart_number: the row quantity and the stock.
 */
public class CartNumBean {

    private int goods_number;
    /**
     * Both values are ints here, while HKCartBean keeps product_number as text. There are no
     * setters, so only the reply fills them.
     */
    private int product_number;

    public int getGoods_number() {
        return goods_number;
    }

    public int getProduct_number() {
        return product_number;
    }
}
