package com.qualelix.one.bean;

/**
 * A country and its dialling code.
 */
public class CountryCodeBean {

    private String name;
    /**
     * The code is kept as text as sent. There are no setters.
     */
    private String dial_code;

    public String getName() {
        return name;
    }

    public String getDial_code() {
        return dial_code;
    }
}
