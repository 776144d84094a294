package com.qualelix.one.bean;

/**
 * Reply of cashout/cashout_money: the amount that can be withdrawn.
 */
public class TiXianBean {

    /**
     * Text, not a number; parse it before comparing amounts. Null when the key is absent.
     */
    private String cashout_money;

    public String getCashout_money() {
        return cashout_money;
    }
}
