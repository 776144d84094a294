package com.qualelix.one.bean;

/**
 * A product and the quantity chosen, sent as pro_list.
 */
public class ProListBean {

    /**
     * Both fields are set only by the constructor. The quantity is not checked, so zero or a
     * negative passes through.
     */
    private String product_id;
    private int product_number;

    public ProListBean(String product_id, int product_number) {
        this.product_id = product_id;
        this.product_number = product_number;
    }

    public String getProduct_id() {
        return product_id;
    }

    public int getProduct_number() {
        return product_number;
    }
}
