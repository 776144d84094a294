/*
 * Holds the address list reply; each address carries contact, region parts, street, card number
 * and default flag as text. Address items implement Serializable so a whole item can travel
 * between screens, and any field added to them must be serializable too.
 */
package com.qualelix.one.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of member/address_list.
 */
public class ShippingAddressBean {

    /**
     * Null when the key is missing, so callers check before iterating.
     */
    private List<AddressListBean> address_list;

    public List<AddressListBean> getAddress_list() {
        return address_list;
    }

    /**
     * An address; passed between screens as a Serializable extra. is_default "1" marks the default
     * one.
     */
    public static class AddressListBean implements Serializable {

        /**
         * region, province, city and district are separate text parts; a full address shown to the
         * user is put together from them and address.
         */
        private String address_id;
        private String consignee;
        private String country_code;
        private String mobile;
        private String region;
        private String province;
        private String city;
        private String district;
        private String address;
        private String cardno;
        /**
         * Text, so the default check compares with "1", and null counts as not default.
         */
        private String is_default;

        public String getAddress_id() {
            return address_id;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getCountry_code() {
            return country_code;
        }

        public String getMobile() {
            return mobile;
        }

        public String getRegion() {
            return region;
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

        public String getCardno() {
            return cardno;
        }

        public String getIs_default() {
            return is_default;
        }
    }
}
