package com.qualelix.one.bean;

/**
 * An RxBus event: a key with a text value, or with the order counts.
 */
public class EventEntity {

    private String key;
    private String value;
    private MyOrderBean.OrderCountBean orderCount;

    /**
     * Leaves orderCount null.
     */
    public EventEntity(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Leaves value null. Only one of value and orderCount is ever set, so the key must tell which
     * one to read.
     */
    public EventEntity(String key, MyOrderBean.OrderCountBean orderCount) {
        this.key = key;
        this.orderCount = orderCount;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public MyOrderBean.OrderCountBean getOrderCount() {
        return orderCount;
    }
}
