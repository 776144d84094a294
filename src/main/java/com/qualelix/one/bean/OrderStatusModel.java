/*
 * Holds an order status response as public fields: an error code and message, seven per-status
 * counts and five per-type price values, with every count and price kept as a string rather than a
 * number.
 */
package com.qualelix.one.bean;

public class OrderStatusModel {

    public CountBean counts;
    public int error;
    public String message;
    public PriceCount price_count;

    public static class PriceCount {

        public String type_0;
        public String type_1;
        public String type_2;
        public String type_3;
        public String type_4;

    }

    public static class CountBean {

        public String status_0;
        public String status_1;
        public String status_2;
        public String status_3;
        public String status_4;
        public String status_5;
        public String status_6;

    }
}
