/*
 * Holds the coupon registration reply: a receive flag, the coupon amount as text and its id,
 * filled by reflective JSON mapping.
 */
package com.qualelix.one.bean;

/**
 * Reply of promote/coupon_reg; coupon_receive 0 shows the claim popup.
 */
public class Promote3Bean {

    /**
     * An int, so a missing key also reads as 0.
     */
    private int coupon_receive;
    private String coupon_amount;
    private String coupon_id;

    public int getCoupon_receive() {
        return coupon_receive;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public String getCoupon_id() {
        return coupon_id;
    }
}
