/*
 * Gson target for a shipping address. Private fields are filled by matching JSON key names and
 * exposed only through getters, so a key absent from the reply reads back as null.
 */
package com.qualelix.one.bean;

/**
 * The shipping address inside a checkout reply (BuyBean.address).
 */
public class AddressBean {

    private String consignee;
    private String mobile;
    private String province;
    private String city;
    private String district;
    private String address;

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }
}
