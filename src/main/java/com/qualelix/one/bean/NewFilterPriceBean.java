/*
 * Holds the minimum and maximum price typed into the filter as raw text, set at construction and
 * replaceable by setters. Either bound may be empty or null, and nothing here checks that min is
 * below max.
 */
package com.qualelix.one.bean;

/**
 * The price range typed in the filter.
 */
public class NewFilterPriceBean {

    private String min_price;
    private String max_price;

    public NewFilterPriceBean(String min_price, String max_price) {
        this.min_price = min_price;
        this.max_price = max_price;
    }

    public String getMin_price() {
        return min_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    public String getMax_price() {
        return max_price;
    }

    public void setMax_price(String max_price) {
        this.max_price = max_price;
    }
}
