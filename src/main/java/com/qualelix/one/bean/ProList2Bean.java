/*
 * Carries one rec_id, product_id and integer product_number triple, set together through the
 * constructor and changeable afterwards through plain setters.
 */
package com.qualelix.one.bean;

public class ProList2Bean {

    private String rec_id;
    private String product_id;
    private int product_number;

    /**
     * Stores the arguments as given with no checks, so null ids and zero or negative quantities
     * are accepted.
     */
    public ProList2Bean(String rec_id, String product_id, int product_number) {
        this.rec_id = rec_id;
        this.product_id = product_id;
        this.product_number = product_number;
    }

    public String getRec_id() {
        return rec_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public int getProduct_number() {
        return product_number;
    }

    public void setProduct_number(int product_number) {
        this.product_number = product_number;
    }
}
