package com.qualelix.one.bean;

import java.util.List;

/**
 * The brands under one initial letter in the brand filter.
 */
public class FilterBrandBean {

    /**
     * letter heads the group, and list holds the brands under it.
     */
    private String letter;
    private List<ListBean> list;

    public String getLetter() {
        return letter;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * is_like 1 means the brand is followed.
     */
    public static class ListBean {

        private String brand_id;
        private String brand_name;
        /**
         * An int, so it is 0 when the reply leaves it out.
         */
        private int is_like;

        public String getBrand_id() {
            return brand_id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public int getIs_like() {
            return is_like;
        }
    }
}
