package com.qualelix.one.bean;

/**
 * A hot brand in the brand filter (best_brand).
 */
public class BestBrandBean {

    /**
     * Field names must match the reply's keys for Gson to fill them.
     */
    private String brandId;
    private String brandName;

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }
}
